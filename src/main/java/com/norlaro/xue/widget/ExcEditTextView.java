/*
 * Edit text that can pin the cursor to the end of its text. When the flag is on, every collapsed
 * selection is moved to the end, and range selections are left as they are.
 */
package com.norlaro.xue.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lormevan.base.view.BaseEditTextView;

public class ExcEditTextView extends BaseEditTextView{

    public ExcEditTextView(Context context) {
        super(context);
        init();
    }

    public ExcEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExcEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    private boolean mIsAlwaysSelectedEnd;
    public void setIsAlwaysSelectedEnd(boolean isAlwaysSelectedEnd){
        mIsAlwaysSelectedEnd = isAlwaysSelectedEnd;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if(!mIsAlwaysSelectedEnd){
            return;
        }
        // Only a caret (start equal to end) is moved, so a range can still be selected, but
        // tapping in the middle of the text puts the caret back at the end.
        if(selStart == selEnd){
            // When there is no text, the caret falls back to position 0.
            if(getText() == null){
                setSelection(0);
            }else{
                setSelection(getText().length());
            }
        }
    }
}
