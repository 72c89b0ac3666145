/*
 * Adapts the album picker's image-loading hook to ImageLoadUtils; the AlbumFile overload reduces
 * the file to its path and reuses the String overload, so both share one loading path.
 */
package com.norlaro.xue.application;

import android.widget.ImageView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.lormevan.base.utils.image.ImageLoadUtils;

public class AlbumMediaLoader implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        ImageLoadUtils.loadImg(imageView, url);
    }
}
