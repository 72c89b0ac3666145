package com.norlaro.xue.constant;

/**
 * Build-wide settings read as static constants.
 */
public class Constants {

    public static final boolean IS_OFFICIAL = true;//当前是否为正式环境

    public static final int REL_DEBUG = 1;//测试 环境
    public static final int REL_PRE = 2;//预发布 环境
    /**
     * Resolves to REL_OFFICIAL (3), because both are compile-time constants, even though that
     * constant is declared below.
     */
    public static final int RELEASE_FLAG = Constants.REL_OFFICIAL;//当前 环境配置
    public static final int REL_OFFICIAL = 3;//正式环境

    /**
     * Every API path is appended to this base; it ends in "/" so paths should not start with one.
     */
    public static final String BASE_URL = "https://api.jobs.example/api/";//当前网络环境的请求链接

}
