/*
 * Dialog that wraps the view passed to setContentView in a ConstraintLayout inflated from a holder
 * layout, stretching the content to the holder's size. Only the View overload is overridden. The
 * layout-id and params overloads go straight to Dialog without the holder.
 */
package com.norlaro.xue.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lormevan.jxzp.R;

public class FullScreenDialog extends Dialog {
    public FullScreenDialog(@NonNull Context context) {
        super(context);
    }

    public FullScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FullScreenDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private ConstraintLayout contentViewHolderLayout;


    @Override
    public void setContentView(@NonNull View view) {
        // A fresh holder is inflated on each call and replaces the previous holder along with its
        // content.
        contentViewHolderLayout = (ConstraintLayout) View.inflate(getContext(), R.layout.dialog_contentview_holderlayout, null);
        // Zero width and height mean match-constraints. With all four edges tied to the parent,
        // the view fills the holder in both directions.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        contentViewHolderLayout.addView(view, layoutParams);
        super.setContentView(contentViewHolderLayout);
    }
}
