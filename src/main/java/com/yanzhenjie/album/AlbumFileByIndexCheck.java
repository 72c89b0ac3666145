/*
 * Extends AlbumFile with a reference to one ExcCheckButton, held through a plain getter and setter
 * pair.
 */
package com.yanzhenjie.album;

import com.yanzhenjie.album.widget.ExcCheckButton;

public class AlbumFileByIndexCheck extends AlbumFile {
    private ExcCheckButton checkButton;

    public ExcCheckButton getCheckButton() {
        return checkButton;
    }

    public void setCheckButton(ExcCheckButton checkButton) {
        this.checkButton = checkButton;
    }
}
