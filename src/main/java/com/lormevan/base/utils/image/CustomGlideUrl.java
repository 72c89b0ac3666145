/*
 * Makes Glide's cache key the image URL with its token query parameter removed, so requests that
 * differ only in token share one cache entry.
 */
package com.lormevan.base.utils.image;

import com.bumptech.glide.load.model.GlideUrl;

public class CustomGlideUrl extends GlideUrl {

    private String mUrl;
    public CustomGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        // When the URL has no token parameter, the removed text is empty and the key equals the
        // URL.
        return mUrl.replace(findTokenParam(), "");
    }

    /**
     * 获取token参数
     */
    private String findTokenParam() {
        String tokenParam = "";
        String token;
        if (mUrl.indexOf("?token=") >= 0) {
            token = "?token=";
        } else {
            token = "&token=";
        }
        int tokenKeyIndex = mUrl.indexOf(token);
        if (tokenKeyIndex != -1) {
            int nextAndIndex = mUrl.indexOf("&", tokenKeyIndex + 1);
            if (nextAndIndex != -1) {
                // Starts after the leading "?" or "&" and keeps the trailing "&", e.g.
                // "a?token=t&x=1" becomes "a?x=1" and "a?x=1&token=t&y=2" becomes "a?x=1&y=2".
                tokenParam = mUrl.substring(tokenKeyIndex + 1, nextAndIndex + 1);
            } else {
                // The token is the last parameter, so its leading "?" or "&" is removed too, e.g.
                // "a?x=1&token=t" becomes "a?x=1".
                tokenParam = mUrl.substring(tokenKeyIndex);
            }
        }
        return tokenParam;
    }
}
