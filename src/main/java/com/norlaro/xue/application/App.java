/*
 * Application subclass that sets up the album picker at startup and owns the process-wide login
 * state. The current user is cached in a static field, read lazily from SharedPreferences as JSON,
 * and kept in step with the global OkGo token header and parameter. login stores the user,
 * installs a handler that turns server error code 1000 into a re-login dialog, sets the token and
 * posts EVENT_LOGIN. logout deletes the stored entries, removes that handler, blanks the token and
 * posts EVENT_LOGOUT.
 */
package com.norlaro.xue.application;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.lormevan.base.BaseApplication;
import com.lormevan.base.app.BaseEvent;
import com.lormevan.base.callback.SimpleCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.FileUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.net.BaseModelCallBack;
import com.lormevan.jxzp.R;
import com.norlaro.xue.bean.UserBean;
import com.norlaro.xue.page.common.LoginByPhonePageActivity;
import com.norlaro.xue.utils.DialogUtils;
import com.norlaro.xue.utils.ExcUtils;
import com.norlaro.xue.utils.MiitHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class App extends BaseApplication {
    /**
     * Cached current user. Null means it has not yet been read from preferences; logout sets an
     * empty UserBean instead of null, so getUserInfo does not reread the deleted entry.
     */
    private static UserBean userInfo;
    /**
     * Last re-login dialog shown, kept so that several requests failing with code 1000 together
     * raise only one dialog.
     */
    private static Dialog mRelogingDialog;

    @Override
    protected void initApp() {
        //相册初始化
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new AlbumMediaLoader())
                .setLocale(Locale.getDefault())
                .build());

        MiitHelper.init(this);
    }

    @Override
    protected void onError(Throwable throwable) {
        super.onError(throwable);
    }

    /**
     * 获取缓存用户信息
     */
    public synchronized static UserBean getUserInfo() {
        // Reads preferences only while the cache is null. If the entry is missing or fails to
        // parse, the field stays null and the next call tries again.
        if (userInfo == null) {
            try {
                String uiStr = FileUtils.getSharedPreferences().getString(BaseConst.CACHE_USERINFO, "");
                userInfo = new Gson().fromJson(uiStr, UserBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * 获取缓存用户token
     */
    public synchronized static String getUserToken() {
        // Reads the field directly, without the lazy load. With no cached user or an empty token,
        // it falls back to the separate "token" preference that saveUserInfoToLocal writes.
        return null == userInfo || StringUtils.isEmpty(userInfo.getToken()) ? StringUtils.checkStrEmpty(ExcUtils.getStrBySP("token")) : userInfo.getToken();
    }

    /**
     * 判断用户登录状态
     */
    public synchronized static boolean isLogin() {
        UserBean userBean = getUserInfo();
        // A user counts as logged in only with a non-empty userId; a token alone is not enough.
        return userBean != null && !TextUtils.isEmpty(userBean.getUserId());
    }

    /**
     * 保存用户信息到本地
     */
    public static void saveUserInfoToLocal(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        ExcUtils.putStrBySP(BaseConst.CACHE_USERINFO, new Gson().toJson(userBean));
        ExcUtils.putStrBySP("token", userBean.getToken());
        // Clearing the cache and then calling getUserInfo re-reads the JSON just written, so the
        // cache holds the deserialized copy.
        userInfo = null;
        getUserInfo();
    }

    /**
     * 登录(填入user缓存)
     */
    public static void login(UserBean userBean, SimpleCallback<String> simpleCallback) {
        if (userBean == null) {
            return;
        }
        saveUserInfoToLocal(userBean);
        // Replaces that copy with the caller's instance. This must happen before the header line
        // below, which reads the cache through isLogin.
        userInfo = userBean;

        //网络请求错误状态回调
        BaseModelCallBack.setsErrorCodeCallback(errorCode -> {
            // Returning true marks the code as handled here; every code other than 1000 returns
            // false.
            switch (StringUtils.checkStrEmpty(errorCode)) {
                case "1000": {
                    //请重新登录
                    AppUtils.post(() -> {
                        Activity currentShowActivity = AppUtils.getCurrentShowActivity();
                        if (currentShowActivity == null) {
                            logout();
                        } else {
                            // Skips while an earlier re-login dialog is still on screen.
                            if (mRelogingDialog != null && mRelogingDialog.isShowing()) {
                                return;
                            }

                            View dialogView = View.inflate(currentShowActivity, R.layout.dialog_normal, null);
                            mRelogingDialog = DialogUtils.showDialog(currentShowActivity, dialogView);
                            // A tap anywhere on the dialog view dismisses it; the cancel button
                            // reuses this by performing a click on the view.
                            dialogView.setOnClickListener((v) -> {
                                if (mRelogingDialog.isShowing()) {
                                    mRelogingDialog.dismiss();
                                }
                            });
                            ((TextView) dialogView.findViewById(R.id.tvDesc)).setText("未登录，需要重新登录");
                            TextView btConfirm = dialogView.findViewById(R.id.btConfirm);
                            btConfirm.setText("重新登录");
                            ViewUtils.setScaleClickCallback(dialogView.findViewById(R.id.btCancel), (bt) -> dialogView.performClick());
                            ViewUtils.setScaleClickCallback(btConfirm, (bt) -> {
                                dialogView.performClick();
                                logout();
                                // Opens the login page 400 ms later, on whichever activity is
                                // current at that moment.
                                AppUtils.postDelayed(() -> LoginByPhonePageActivity.start(AppUtils.getCurrentShowActivity()), 400);
                            });
                        }
                    });
                    return true;
                }
            }
            return false;
        });
        //设置全局供应用层使用的请求头
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("token", isLogin() ? getUserInfo().getToken() : ""));
        //设置全局供应用层使用的请求参数
        OkGo.getInstance().addCommonParams(new HttpParams("token", userBean.getToken()));

        if (simpleCallback != null) {
            simpleCallback.callback("");
        }

        EventBus.getDefault().post(new BaseEvent(BaseConst.EVENT_LOGIN));
    }

    /**
     * 登出(删除user缓存)
     */
    public static void logout() {
        ExcUtils.removeStrBySP(BaseConst.CACHE_USERINFO);
        ExcUtils.removeStrBySP("token");
        userInfo = new UserBean();

        // With the handler removed, code 1000 no longer raises the re-login dialog after logout.
        BaseModelCallBack.setsErrorCodeCallback(null);
        //设置全局供应用层使用的请求头
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("token", ""));
        //设置全局供应用层使用的请求参数
        OkGo.getInstance().addCommonParams(new HttpParams("token", ""));

        EventBus.getDefault().post(new BaseEvent(BaseConst.EVENT_LOGOUT));
    }
}
