/*
 * Frame layout that inflates a simple loading layout into itself and, during construction, starts
 * a rotate animation on that layout's loadingView child.
 */
package com.norlaro.xue.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lormevan.jxzp.R;

public class LoadingView  extends FrameLayout {
    private Context context;

    public LoadingView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }



    private void initView() {
        // Maximum minimum sizes make a wrap_content measure grow to the largest size the parent
        // allows.
        setMinimumWidth(Integer.MAX_VALUE);
        setMinimumHeight(Integer.MAX_VALUE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.dialog_loading_simple, this);

        View loadingView = findViewById(R.id.loadingView);
        // This lookup depends on the inflate above having added the layout to this view. Otherwise
        // loadingView would be null.
        loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.widget_rotate));
    }
}
