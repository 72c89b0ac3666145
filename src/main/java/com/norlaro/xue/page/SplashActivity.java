/*
 * Runs the launch screen: it closes other pages, then shows the first-run privacy dialog or goes
 * straight on. Next it requests the phone-state permission and, once that is granted, registers
 * the common OkGo headers and params used by later requests. The home page is then opened by
 * whichever comes first: the MiitHelper device-ID callback or a two-second fallback timer. Both
 * paths clear the shared countDownTimer field, so only one of them proceeds.
 */
package com.norlaro.xue.page;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.DevicesUtils;
import com.lormevan.base.utils.LogUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.ViewUtils;
import com.norlaro.xue.application.App;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.bean.SimpleH5PageInfoModel;
import com.norlaro.xue.page.common.SimpleH5PageActivity;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.utils.DialogUtils;
import com.norlaro.xue.utils.ExcUtils;
import com.norlaro.xue.utils.MiitHelper;

/**
 * 欢迎页
 */
public class SplashActivity extends ExcBaseActivity {

    /**
     * Fallback timer, created only after the permission is granted; null means nothing pending may
     * open the home page, because one path already did or the page was destroyed.
     */
    private CountDownTimer countDownTimer;
    private boolean isOaid = false;

    /**
     * Uses the given activity when present; otherwise it falls back to the application context and
     * returns quietly if that is also null.
     */
    public static void start(Activity activity){
        if(activity!=null) {
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
        } else {
            Context context = AppUtils.getContext();
            if(context==null){
                return;
            }
            Intent intent = new Intent(context, SplashActivity.class);
            // A non-activity context has no task of its own, so startActivity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 非任务栈根页面且由桌面图标启动时直接关闭
     * @return true 在此处已经关闭了当前页面 false 继续初始化当前页面
     */
    @Override
    protected boolean splashActivityIsTaskRoot() {
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only the launcher's MAIN intent triggers the early close; any other way of opening
            // this page while it is not the task root continues with normal setup.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void beforOnCreate() {
        App.finishAllActivity(mContext);//关闭除当前页面以外的全部页面
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);//关闭右滑返回
        StatusBarUtils.transparencyBar(this);//设置状态栏透明
        StatusBarUtils.StatusBarLightMode(this);//设置状态栏内容颜色为深色
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));//设置假的状态栏占位
        overridePendingTransition(R.anim.alpha_0_1_350, R.anim.alpha_1_0_350);//页面渐变切换动画
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);//关闭右滑返回
        StatusBarUtils.transparencyBar(this);//设置状态栏透明
        startCountDown();
    }

    /**
     * 初始化公共请求头和参数
     */
    private void initRequestHeadersAndParams(){
        // Two-second fallback that ticks every 200 ms; the ticks do nothing, so only onFinish
        // matters.
        countDownTimer = new CountDownTimer(2000,200) {
            @Override
            public void onTick(long l) {
                if (isFinishing()){
                    return;
                }
            }

            @Override
            public void onFinish() {
                if (isFinishing()){
                    return;
                }
                // onFinish is skipped once the page is finishing, so a late tick cannot open home
                // a second time; the timer is nulled so that a late OAID does not open it either.
                countDownTimer = null;
                // On this path the oaid header carries DevicesUtils.getDevicesId(), not a value
                // from MiitHelper.
                OkGo.getInstance().addCommonHeaders(new HttpHeaders("oaid", DevicesUtils.getDevicesId()));
                HomePageActivity.start(mContext);
                AppUtils.finishPostDelayed(mContext,400);
            }
        }.start();

        // When the OAID arrives, the timer is cancelled and nulled so that it cannot also start
        // the home page; an OAID after the fallback has fired is ignored.
        new MiitHelper((oaid) -> {
            LogUtils.e(" /http-log " + oaid);
            if (countDownTimer == null) {
                return;
            }
            countDownTimer.cancel();
            countDownTimer = null;
            // The received value goes through ExcUtils.checkRequestHeader before use, as the other
            // device headers below do.
            OkGo.getInstance().addCommonHeaders(new HttpHeaders("oaid", ExcUtils.checkRequestHeader(oaid)));
            HomePageActivity.start(mContext);
            AppUtils.finishPostDelayed(mContext,400);
        }, error -> OkGo.getInstance().addCommonHeaders(new HttpHeaders("oaidcode", error))).getDeviceIds(mContext);

        String apkChannl = DevicesUtils.getApkChannl();
        if(TextUtils.isEmpty(apkChannl)){//渠道获取失败
            // This default keeps both the ditch header and the ditch common param non-empty.
            apkChannl = "1";
        }
        // Headers are registered on the shared OkGo instance, so requests made after this point
        // carry them. The token is read now and is empty when no user is logged in.
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("phonename",android.os.Build.MODEL))
                .addCommonHeaders(new HttpHeaders("idfa", ExcUtils.checkRequestHeader(DevicesUtils.getIMEI())))
                .addCommonHeaders(new HttpHeaders("uuid", ExcUtils.checkRequestHeader(DevicesUtils.getDevicesId())))
                .addCommonHeaders(new HttpHeaders("ip", ExcUtils.checkRequestHeader(DevicesUtils.getIPAddress())))
                .addCommonHeaders(new HttpHeaders("mac", ExcUtils.checkRequestHeader(DevicesUtils.getMac())))
                .addCommonHeaders(new HttpHeaders("androidid", ExcUtils.checkRequestHeader(DevicesUtils.getAndroidId())))
                .addCommonHeaders(new HttpHeaders("user", ExcUtils.checkRequestHeader(System.getProperty("http.agent"))))
                .addCommonHeaders(new HttpHeaders("type","android"))
                .addCommonHeaders(new HttpHeaders("editionno", ExcUtils.checkRequestHeader("1.0.0")))
                .addCommonHeaders(new HttpHeaders("resouce","android"))
                .addCommonHeaders(new HttpHeaders("android","1"))
                .addCommonHeaders(new HttpHeaders("ditch",apkChannl))
                .addCommonHeaders(new HttpHeaders("token", App.isLogin()?App.getUserInfo().getToken():""))
                .addCommonHeaders(new HttpHeaders("model",android.os.Build.MODEL))
                .addCommonHeaders(new HttpHeaders("os","android"));

        LogUtils.e(" /http-log 22222222222222222222222");

        // Token, model, os and channel are sent as common params as well as headers.
        OkGo.getInstance().addCommonParams(new HttpParams("token", App.isLogin()?App.getUserInfo().getToken():""))
                .addCommonParams(new HttpParams("model",android.os.Build.MODEL))
                .addCommonParams(new HttpParams("os","android"))
                .addCommonParams(new HttpParams("ditch",apkChannl));
    }

    /**
     * 开启倒计时
     */
    private void startCountDown(){
        // With a total length of 0, CountDownTimer calls onFinish inside start() itself, so skip()
        // runs during init.
        new CountDownTimer(0, 1000) {
            @Override
            public void onTick(long l) {
                if (isFinishing()){
                    return;
                }
            }

            @Override
            public void onFinish() {
                if (isFinishing()){
                    return;
                }
                skip();
            }
        }.start();
    }

    private void skip() {
        // An empty stored firstTip means the privacy dialog has not been accepted yet; confirming
        // stores "over", so later launches go straight to enter().
        if(TextUtils.isEmpty(ExcUtils.getStrBySP("firstTip"))){
            View view = View.inflate(mContext, com.lormevan.jxzp.R.layout.dialog_firstlogin_tip,null);
            Dialog dialog = DialogUtils.showDialog(mContext,view);
            // Back presses and outside taps cannot dismiss the dialog, so the user must choose one
            // of the two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            TextView tvDesc = view.findViewById(com.lormevan.jxzp.R.id.tvDesc);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("欢迎使用云帆招聘！我们非常重视你的隐私和个人信息保护。在你使用云帆招聘之前，请认真阅读");
            int start = stringBuilder.length();
            // Each bracketed title is six characters, so end = start + 6 covers exactly that
            // title. For example, if the intro text is 40 characters long, the span runs from 40
            // to 46.
            int end = start + 6;
            stringBuilder.append("《用户协议》");
            stringBuilder.setSpan(new ClickableSpan() {//为部分文字添加点击事件
                @Override
                public void onClick(View view) {
                    SimpleH5PageActivity.start(mContext,new SimpleH5PageInfoModel(true,BaseConst.getBaseUrl()+"index/agreement?type=user"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removes the default link underline; the link colour comes from the separate
                    // ForegroundColorSpan.
                    ds.setUnderlineText(false);
                }
            },start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_7d79e6)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append("和");

            // Recomputed from the current length after the joining character is appended, so the
            // second span starts right after it.
            start = stringBuilder.length();
            end = start + 6;
            stringBuilder.append("《隐私政策》");
            stringBuilder.setSpan(new ClickableSpan() {//为部分文字添加点击事件
                @Override
                public void onClick(View view) {
                    SimpleH5PageActivity.start(mContext,new SimpleH5PageInfoModel(true,BaseConst.getBaseUrl()+"index/agreement?type=privacy"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            },start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_7d79e6)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append("，你同意并接受全部条款后方可使用云帆招聘。另外，在未经你允许的情况下，云帆招聘不会主动将你的信息泄露给任何三方。");

            // Without LinkMovementMethod the ClickableSpans would get no taps; highlight colour 0
            // hides the pressed-link highlight.
            tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            tvDesc.setHighlightColor(0);
            tvDesc.setText(stringBuilder);

            ViewUtils.setScaleClickCallback(view.findViewById(com.lormevan.jxzp.R.id.btCancel),v -> {
                dialog.dismiss();
                // Declining closes the splash page without storing firstTip, so the dialog appears
                // again on the next launch.
                finish();
            });
            ViewUtils.setScaleClickCallback(view.findViewById(com.lormevan.jxzp.R.id.btConfirm),v -> {
                // The flag is stored before enter() runs, and the dialog is dismissed only if it
                // is still showing.
                ExcUtils.putStrBySP("firstTip","over");
                enter();
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            });
        } else {
            enter();
        }
    }

    private void enter() {
        // Requests READ_PHONE_STATE: a result of 0 goes on to the header setup, and any other
        // result asks again, so the page stays here until the permission is granted.
        AppUtils.requestPermission(mContext, integer -> {
            if(integer==0){
                initRequestHeadersAndParams();
            } else {
                enter();
            }
        },Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation every time this page finishes, whichever path closes it.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the fallback from opening home after this page is gone. Nulling the
        // field makes a late MiitHelper callback return early.
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected int getContentView() {
        return com.lormevan.jxzp.R.layout.activity_splash;
    }

}
