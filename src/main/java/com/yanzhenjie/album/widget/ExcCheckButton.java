/*
 * An AppCompatCheckBox subclass that adds no behaviour, inflated from XML through its two-argument
 * constructor.
 */
package com.yanzhenjie.album.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 图片选中状态按钮，由AlbumFileByIndexCheck持有
 */
public class ExcCheckButton extends AppCompatCheckBox {

    public ExcCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
