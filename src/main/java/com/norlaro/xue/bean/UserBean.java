/*
 * Holds the token, user id and user name; with no setters or constructor, the private fields can
 * only be set reflectively, for example by Gson.
 */
package com.norlaro.xue.bean;

/**
 * 用户信息：由登录接口返回，并以JSON缓存在本地
 */
public class UserBean {
    private String token;
    private String userId;
    private String user_name;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUser_name() {
        return user_name;
    }
}
