/*
 * Text view that extends BaseTextView. Each constructor calls init, which is empty, so it behaves
 * like the base class. ExcMarqueeTextView builds on it.
 */
package com.norlaro.xue.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lormevan.base.view.BaseTextView;

public class ExcTextView extends BaseTextView{


    public ExcTextView(Context context) {
        super(context);
        init();
    }

    public ExcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExcTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }
}
