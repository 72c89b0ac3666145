/*
 * Holds the app's shared constants: the API root, input-validation regexes, the preference key for
 * the cached user, EventBus event names, and pixel sizes read from dimension resources. It also
 * has one method per server endpoint that appends a relative path to the root. Each endpoint
 * method calls getBaseUrl on every call, so the root is read from the app.baseUrl system property
 * each time rather than fixed when the class loads.
 */
package com.norlaro.xue.application;

import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;

public class BaseConst {
    /**
     * 获取接口根路径
     */
    public static String getBaseUrl() {
        // Falls back to a built-in default when the system property is unset. Endpoint paths are
        // appended directly, so a configured root must end with a slash.
        return System.getProperty("app.baseUrl", "https://recruit.example/api/");
    }

    public final static String splitMark = "-_-";
    /**
     * 手机号正则
     */
    public final static String phoneNumRex = "^[1](([3][0-9])|([4][5-9])|([5][0-3,5-9])|([6][5,6])|([7][0-8])|([8][0-9])|([9][1,8,9]))[0-9]{8}$";
    /**
     * 验证码正则
     */
    public final static String checkCodeRex = "^\\d{4,6}$";
    /**
     * 密码正则,长度6-16位数字，字母
     */
    public final static String passwordRex = "^[0-9a-zA-Z]{6,16}$";

    /**
     * 用户信息缓存key
     */
    public final static String CACHE_USERINFO = "CACHE_USERINFO";


    /**
     * These pixel sizes are static initializers. They are looked up through AppUtils.getDimens
     * once, the first time any member of BaseConst is used, including getBaseUrl.
     */
    public final static int dp400 = AppUtils.getDimens(R.dimen.dp_400);
    public final static int dp17 = AppUtils.getDimens(R.dimen.dp_17);
    public final static int dp8 = AppUtils.getDimens(R.dimen.dp_8);
    public final static int dp1 = AppUtils.getDimens(R.dimen.dp_1);
    public final static int dp2 = AppUtils.getDimens(R.dimen.dp_2);
    public final static int dp12 = AppUtils.getDimens(R.dimen.dp_12);
    public final static int dp4 = AppUtils.getDimens(R.dimen.dp_4);
    public final static int dp5 = AppUtils.getDimens(R.dimen.dp_5);
    public final static int dpHomeMLR = AppUtils.getDimens(R.dimen.home_margin_lr);
    public final static int dp13 = AppUtils.getDimens(R.dimen.dp_13);
    public final static int dp11 = AppUtils.getDimens(R.dimen.dp_11);
    /**
     * Unlike the fields above, this one resolves its dimension from the app module's R instead of
     * the base library's.
     */
    public final static int dp10 = AppUtils.getDimens(com.lormevan.jxzp.R.dimen.dp_10);

    /**
     * EventBus 常量定义
     */
    public final static String EVENT_LOGIN = "EVENT_LOGIN";
    public final static String EVENT_LOGOUT = "EVENT_LOGOUT";
    public final static String EVENT_MINEPAGE_REFRESH = "EVENT_MINEPAGE_REFRESH";
    public final static String EVENT_MINEPAGE_JOBTYPE1_TIP = "EVENT_MINEPAGE_JOBTYPE1_TIP";

    /**
     * 首页职位列表
     */
    public static String jobList() {
        return getBaseUrl() + "product/dataList";
    }

    /**
     * 职位详情
     */
    public static String jobDetail() {
        return getBaseUrl() + "product/details";
    }

    /**
     * app首次启动
     */
    public static String userFirstInit() {
        return getBaseUrl() + "index/useridfacheck";
    }

    /**
     * 发送验证码
     */
    public static String sendSms() {
        return getBaseUrl() + "member/sendphone";
    }

    /**
     * 登录
     */
    public static String userLogin() {
        return getBaseUrl() + "member/loginbyphonecode";
    }

    /**
     * 我的报名列表
     */
    public static String mineJoinJobList() {
        return getBaseUrl() + "order/order_list";
    }

    /**
     * 添加/取消收藏
     */
    public static String jobCollect(boolean add) {
        // Picks between the follow and unfollow paths; for example, jobCollect(false) yields the
        // root followed by product/do_no_product_follow.
        return getBaseUrl() + (add ? "product/do_product_follow" : "product/do_no_product_follow");
    }

    /**
     * 报名
     */
    public static String jobJoin() {
        return getBaseUrl() + "order/order_create";
    }

    /**
     * 取消报名
     */
    public static String cancelJobJoin() {
        return getBaseUrl() + "order/order_del";
    }

    /**
     * 我的个人信息
     */
    public static String mineDetailInfo() {
        return getBaseUrl() + "member/member_resumeinfo";
    }

    /**
     * 我的编辑个人信息
     */
    public static String editMineDetailInfo() {
        return getBaseUrl() + "member/setmemresume";
    }

    /**
     * 我的职位收藏列表
     */
    public static String mineCollectJobList() {
        return getBaseUrl() + "member/my_product_follow";
    }

    /**
     * 消息列表
     */
    public static String messageList() {
        return getBaseUrl() + "member/memmsgLog";
    }

    /**
     * 已读消息
     */
    public static String readMsg() {
        return getBaseUrl() + "member/msgsave";
    }

    /**
     * 获取基本信息
     */
    public static String getBaseInfo() {
        return getBaseUrl() + "index/checkeoverall";
    }

    /**
     * 登出
     */
    public static String logout() {
        return getBaseUrl() + "member/loginout";
    }

    /**
     * 首页banner
     */
    public static String homeBanner() {
        return getBaseUrl() + "index/bannerInfo";
    }

    /**
     * 我的页面联系信息
     */
    public static String getMinePageCallmeInfo() {
        return getBaseUrl() + "index/contact";
    }

    public static String testInfo() {
        return getBaseUrl() + "test/testInfo";
    }
}
