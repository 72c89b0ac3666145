/*
 * Builds and shows bottom-anchored, full-window dialogs from one factory, createBaseDialog, which
 * showDialog, showInputDialog and the loading-dialog methods all build on. A single static
 * loadingDialog field is shared by showLoadingDialog and dismissDialog. A new loading dialog
 * replaces any that is still tracked, and dismissDialog closes and forgets it. The input dialog
 * ties the soft keyboard to the dialog's show and dismiss events. It lets a confirm callback
 * decide whether the dialog closes.
 */
package com.norlaro.xue.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevan.base.R;
import com.lormevan.base.callback.SimpleCallback;
import com.lormevan.base.callback.SimpleReturnBooleanCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.StringUtils;
import com.norlaro.xue.widget.FullScreenDialog;
import com.norlaro.xue.widget.LoadingView;

public class DialogUtils {

    public static final int STYLE_LOADING_TWO_ARC = 1;
    public static final int STYLE_LOADING_PROGRESS_TWO_ARC = 2;
    /**
     * The loading dialog currently tracked. There is at most one, because each showLoadingDialog
     * call dismisses the previous one first.
     */
    private static Dialog loadingDialog;

    /**
     * Returns null for a null context; otherwise uses a new LoadingView as the content.
     */
    public static Dialog showLoadingDialog(Context context) {
        if (context == null) {
            return null;
        }
        return showLoadingDialog(context, new LoadingView(context));
    }

    /**
     * Builds a dialog that can be cancelled but ignores outside taps, with full width and height
     * and bottom gravity. The dialog is stored and returned even when it is not shown.
     */
    public static Dialog showLoadingDialog(Context context, View loadingView) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogUtils.createBaseDialog(context, true, false, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.BOTTOM, R.style.loadingDialogStyle,0);
        loadingDialog.setContentView(loadingView);
        if (context != null) {
            // A non-Activity context always shows the dialog; an Activity that is finishing skips
            // show().
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                loadingDialog.show();
            }
        }
        return loadingDialog;
    }

    /**
     * Does nothing when nothing is tracked; clearing the field lets the next showLoadingDialog
     * start without a stale dialog.
     */
    public static void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Defaults: cancelable, closes on outside touch, full width and height, bottom gravity,
     * default style and no window animation.
     */
    public static Dialog createBaseDialog(Context context) {
        return createBaseDialog(context, true, true, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.BOTTOM, 0,0);
    }

    public static Dialog createBaseDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside, int width, int height, int gravity, int styleRes,int windowAnimRes) {
        // A styleRes of 0 falls back to dialogStyle.
        if (styleRes == 0) styleRes = R.style.dialogStyle;
        Dialog dialog = new FullScreenDialog(context, styleRes);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                // Animations are cleared first and set again below only for a nonzero
                // windowAnimRes.
                window.setWindowAnimations(0);
                // MATCH_PARENT height becomes a pixel height that leaves out the status bar. For
                // example, a maximum height of 2340 with an 80-pixel status bar gives 2260. Width
                // is passed through unchanged.
                if (height == WindowManager.LayoutParams.MATCH_PARENT) {
                    height = AppUtils.getMaxHeight() - StatusBarUtils.getStatusBarHeight(context);
                }
                window.setLayout(width, height);
                window.setGravity(gravity);
                // Resizes the window for the soft keyboard instead of letting the keyboard cover
                // the content.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (windowAnimRes!=0) {
                    window.setWindowAnimations(windowAnimRes);
                }
            }
        } catch (Exception e) {
            // Any failure during window setup is only printed; the dialog is still returned with
            // whatever settings were already applied.
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Returns null if either argument is null; otherwise the default base dialog is shown at once.
     */
    public static Dialog showDialog(Context context, View contentView) {
        if (context == null || contentView == null) {
            return null;
        }
        Dialog dialog = DialogUtils.createBaseDialog(context);
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    private static void fullScreenImmersive(View view) {
        //同步和拓展布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //输入弹窗
    public static Dialog showInputDialog(Activity context, String title, String description, SimpleCallback<EditText> finishInputSetCallback, SimpleReturnBooleanCallback<EditText> confirmCallback) {
        if (context == null) return null;
        Dialog dialog = createBaseDialog(context);
        View rootView = View.inflate(context, com.lormevan.jxzp.R.layout.dialog_input, null);
        dialog.setContentView(rootView);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        TextView tvDesc = rootView.findViewById(com.lormevan.jxzp.R.id.tvDesc);
        EditText etInput = rootView.findViewById(com.lormevan.jxzp.R.id.etInput);
        // The keyboard opens when the dialog appears and is hidden on every dismiss, whether from
        // cancel, confirm, back or an outside tap.
        dialog.setOnShowListener(dialog1 -> AppUtils.showSoftInput(context));
        dialog.setOnDismissListener(dialog1 -> AppUtils.hideSoftInput(context));
        // The caller gets the EditText before the dialog is shown, so it can configure the field
        // first.
        if (finishInputSetCallback != null) {
            finishInputSetCallback.callback(etInput);
        }
        View btnCancel = rootView.findViewById(com.lormevan.jxzp.R.id.tvCancel);
        View btnConfirm = rootView.findViewById(com.lormevan.jxzp.R.id.tvConfirm);
        tvTitle.setText(StringUtils.checkStrEmpty(title));
        tvDesc.setText(StringUtils.checkStrEmpty(description));
        btnCancel.setOnClickListener(view -> {
            // The isShowing check keeps a second dismiss from running on a dialog that is already
            // closed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // The confirm callback's return value decides closing. True dismisses the dialog; false
        // keeps it open with the input intact. Without a callback, confirm always closes.
        btnConfirm.setOnClickListener(view -> {
            boolean canClose;
            if (confirmCallback != null) {
                canClose = confirmCallback.callback(etInput);
            } else {
                canClose = true;
            }
            if (canClose) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }

}
