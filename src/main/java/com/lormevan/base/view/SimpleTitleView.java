/*
 * Builds a title bar in code. The constructor reads android:text and adds a back TextView at the
 * start edge that finishes the host Activity, unless the host is a BaseActivity reporting itself
 * as the home page. It then adds a centred title TextView with the id tvTitle, so other code can
 * find the title by that id.
 */
package com.lormevan.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormevan.base.R;
import com.lormevan.base.app.BaseActivity;
import com.lormevan.base.utils.AppUtils;

/**
 * <p>文件描述：标题栏，左侧返回按钮关闭页面，标题(id tvTitle)取自 android:text<p>
 */
public class SimpleTitleView extends FrameLayout {

    public SimpleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is android:text, the only attribute requested; getText gives null when the
        // layout sets none.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = typedArray.getText(0);
        typedArray.recycle();

        // If the context resolves to no Activity, the back button is still added, and its click
        // then does nothing.
        Activity activity = AppUtils.contextToActivity(context);
        /* 返回按钮，首页不显示 */
        if (!(activity instanceof BaseActivity && ((BaseActivity) activity).isHomePage())) {
            TextView btBack = createTextView("返回", Gravity.START | Gravity.CENTER_VERTICAL);
            // 15dp converted to pixels for the screen density, e.g. 45px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            btBack.setPadding(padding, 0, padding, 0);
            btBack.setOnClickListener(v -> {
                if (activity != null) {
                    activity.finish();
                }
            });
        }

        /* 标题 */
        TextView tvTitle = createTextView(title, Gravity.CENTER);
        tvTitle.setId(R.id.tvTitle);
    }

    /**
     * Adds the view at full height and wrap width; the gravity argument places it in the frame,
     * while the text inside it is always centred.
     */
    private TextView createTextView(CharSequence text, int gravity) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(AppUtils.getColor(R.color.color_3b3b3b));
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return textView;
    }
}
