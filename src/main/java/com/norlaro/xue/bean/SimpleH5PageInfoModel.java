/*
 * Serializable, so it can be put into an Intent or Bundle as an extra. The constructor sets only
 * the flag and the URL, so title stays null.
 */
package com.norlaro.xue.bean;

import java.io.Serializable;

/**
 * 简单h5页面信息：标题、地址，以及是否用网页标题替换页面标题
 */
public class SimpleH5PageInfoModel implements Serializable {
    private String title;
    private String url;
    private boolean showWebViewTitle;

    public SimpleH5PageInfoModel(boolean showWebViewTitle, String url) {
        this.showWebViewTitle = showWebViewTitle;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowWebViewTitle() {
        return showWebViewTitle;
    }
}
