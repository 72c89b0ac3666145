/*
 * Holds one contact value for the contact page, exposed by a getter.
 */
package com.norlaro.xue.bean;

/**
 * 联系我们/意见反馈页面信息
 */
public class MineCallmePageInfoBean {
    private String contact_qq;

    public String getContact_qq() {
        return contact_qq;
    }
}
