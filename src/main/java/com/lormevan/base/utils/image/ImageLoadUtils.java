/*
 * Static helpers that start a Glide request into an ImageView, differing only in what is loaded,
 * whether the image is circle-cropped and what shows while loading or on failure. Each helper
 * first does nothing for a null view or when AppUtils.isFinishing reports the view's context as
 * finishing. It then loads through Glide.with on that context with a zero-length cross-fade.
 */
package com.lormevan.base.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;

/**
 * 图片加载
 */
public class ImageLoadUtils {

    /**
     *  加载图片
     *
     * @param imageView 容器
     * @param url 图片地址
    * */
    public static void loadImg(ImageView imageView, String url) {
        // A null view gives no context to bind the request to, so the call is silently skipped.
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        // Skips the request when AppUtils.isFinishing reports the view's context as finishing.
        if (AppUtils.isFinishing(context)) {
            return;
        }
        // The cross-fade duration is 0 ms, so the loaded image replaces the placeholder with no
        // visible animation.
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(0)) // 重要,瞬间加载出来
                .apply(new RequestOptions()
                        .placeholder(R.color.color_fafafa)
                        .error(R.color.color_f5f5f5))
                .into(imageView);
    }

    /**
     * Same request as loadImg, but the placeholder and error images are transparent, so nothing
     * shows behind a slow or failed load.
     */
    public static void loadImgNoP(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (AppUtils.isFinishing(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(0)) // 重要,瞬间加载出来
                .apply(new RequestOptions()
                        .placeholder(R.color.transparent)
                        .error(R.color.transparent))
                .into(imageView);
    }

    /**
     * 加载头像
     *
     * @param imageView 容器
     * @param url 头像地址
     * */
    public static void loadCircleHeadImg(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (AppUtils.isFinishing(context)) {
            return;
        }
        // circleCropTransform crops the image to a circle, and the empty-avatar drawable fills in
        // both while loading and on failure.
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(0)) // 重要,瞬间加载出来
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.bg_avatar_empty)
                        .error(R.drawable.bg_avatar_empty))
                .into(imageView);
    }

    /**
     * 加载头像
     *
     * @param imageView 容器
     * @param resourceId 头像资源
     */
    public static void loadCircleHeadImg(ImageView imageView, int resourceId) {
        // This overload loads a drawable resource id instead of a URL, with the same circle crop
        // and fallback as the URL version.
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (AppUtils.isFinishing(context)) {
            return;
        }
        Glide.with(context)
                .load(resourceId)
                .transition(DrawableTransitionOptions.withCrossFade(0)) // 重要,瞬间加载出来
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.bg_avatar_empty)
                        .error(R.drawable.bg_avatar_empty))
                .into(imageView);
    }
}
