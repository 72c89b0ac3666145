/*
 * Serializable holder for one home banner entry: a link URL, a thumbnail address and a p_id. Each
 * is a nullable String with a plain getter and setter.
 */
package com.norlaro.xue.bean;

import java.io.Serializable;

public class HomeBannerItemBean implements Serializable {
    private String link_url;
    private String thumb;
    private String p_id;

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }
}
