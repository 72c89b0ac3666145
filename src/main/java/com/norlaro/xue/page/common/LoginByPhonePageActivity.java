/*
 * Phone-number login screen. One text watcher on the phone and code fields shows the clear button
 * and enables the next button only when both fields give non-empty values from their
 * pattern-filtered reads. The get-code button checks the number and requests an SMS. On a "1001"
 * reply it starts a 60-second countdown that keeps the button disabled, and onDestroy cancels that
 * countdown. The next button posts the number and code to the login endpoint behind a loading
 * dialog, passes any returned user to App.login, and then calls App.finishAllActivity with the
 * home page class.
 */
package com.norlaro.xue.page.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevan.base.callback.SimpleTextChangeListener;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.DevicesUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.App;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.bean.UserBean;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.utils.DialogUtils;

import java.util.Map;

/**
 * 手机号登录
 */
public class LoginByPhonePageActivity extends ExcBaseActivity {

    private EditText mEtPhoneNum;
    private View mBtClear;
    @Override
    protected void findView() {
        mEtPhoneNum = findViewById(R.id.etPhoneNum);
        mBtClear = findViewById(R.id.btClear);
        mEtCheckCode = findViewById(R.id.etCheckCode);
        mBtNext = findViewById(R.id.btNext);
        mBtGetCheckCode = findViewById(R.id.btGetCheckCode);
    }

    /**
     * Does nothing for a null activity; the screen needs no intent extras.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginByPhonePageActivity.class));
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo() {
        SimpleTextChangeListener textChangeListener = new SimpleTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field counts as filled only when getStrByTextView, given that field's
                // BaseConst pattern, returns a non-empty string, so text that yields nothing still
                // leaves it unfilled.
                boolean phoneNumChange = !TextUtils.isEmpty(AppUtils.getStrByTextView(mEtPhoneNum,BaseConst.phoneNumRex));
                boolean checkCodeChange = !TextUtils.isEmpty(AppUtils.getStrByTextView(mEtCheckCode,BaseConst.checkCodeRex));
                mBtClear.setVisibility(phoneNumChange? View.VISIBLE:View.GONE);
                // Both values must be present before login can be tapped.
                mBtNext.setEnabled(phoneNumChange && checkCodeChange);
            }
        };
        // The same listener is on both fields, so editing either one re-checks both flags at once.
        mEtPhoneNum.addTextChangedListener(textChangeListener);
        mEtCheckCode.addTextChangedListener(textChangeListener);
        setClickEvent();
    }

    private View mBtNext;
    private TextView mBtGetCheckCode;
    private EditText mEtCheckCode;
    private void setClickEvent() {
        // Clearing the text fires the watcher, which then hides this button and disables next.
        ViewUtils.setScaleClickCallback(mBtClear, v -> mEtPhoneNum.setText(""));
        ViewUtils.setScaleClickCallback(mBtGetCheckCode,v->{
            getCheckCode();
        });

        ViewUtils.setScaleClickCallback(mBtNext,v->{
            // Reads the values the same way as the watcher, so the values posted are the ones that
            // enabled the button.
            String phoneNum = AppUtils.getStrByTextView(mEtPhoneNum,BaseConst.phoneNumRex);
            String checkCode = AppUtils.getStrByTextView(mEtCheckCode,BaseConst.checkCodeRex);
            Map<String,String> m = RequestParams.baseParams();
            m.put("mobile",phoneNum);
            m.put("phonecode",checkCode);
            // The dialog stays up until onFinish dismisses it.
            DialogUtils.showLoadingDialog(mContext);
            NetUtils.post(BaseConst.userLogin(), LoginByPhonePageActivity.class, m, new RequestCallback<BaseModel<UserBean>>() {
                @Override
                public void onSuccess(BaseModel<UserBean> model) {
                    // With a null model or null data, nothing happens beyond dismissing the
                    // dialog, and no message is shown.
                    if(model!=null && model.getData()!=null){
                        // Navigation runs inside the login callback and does not look at
                        // isSuccess.
                        App.login(model.getData(), isSuccess -> {
                            App.finishAllActivity(null, HomePageActivity.class);
                        });

                    }
                }

                @Override
                public void onFinish() {
                    DialogUtils.dismissDialog();
                }
            });
        });

    }

    private CountDownTimer mCheckCodeCountDownTimer;
    private void getCheckCode(){
        // An empty result stops the request with a toast and a shake of the phone field.
        String phoneNum = AppUtils.getStrByTextView(mEtPhoneNum,BaseConst.phoneNumRex);
        if(TextUtils.isEmpty(phoneNum)){
            AppUtils.showToastSafe("请输入手机号码");
            AppUtils.showShakeAnim(mEtPhoneNum);
            return;
        }
        Map<String,String> map = RequestParams.baseParams();
        map.put("mobile",phoneNum);
        // The device id goes with the number in the SMS request.
        map.put("identification", DevicesUtils.getDevicesId());
        NetUtils.get(BaseConst.sendSms(), LoginByPhonePageActivity.class, map, new RequestCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel bean) {
                if(bean==null){
                    AppUtils.showToastSafe("发送失败");
                }else{
                    // Only code "1001" counts as sent; any other code shows the server message
                    // when there is one, and a null reply shows a failure toast.
                    if(bean.getCode().equals("1001")) {
                        AppUtils.showToastSafe("已发送");
                        // Runs 60000 ms in 1000 ms ticks; the label shows whole seconds left, for
                        // example 59500 ms gives "59 s".
                        mCheckCodeCountDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                mBtGetCheckCode.setText(String.format("%s s", l / 1000));
                            }

                            @Override
                            public void onFinish() {
                                mBtGetCheckCode.setEnabled(true);
                                mBtGetCheckCode.setText("获取验证码");
                            }
                        };
                        mCheckCodeCountDownTimer.start();
                        // The button stays disabled until onFinish enables it again and restores
                        // its label.
                        mBtGetCheckCode.setEnabled(false);
                    }else{
                        if(!TextUtils.isEmpty(bean.getMsg())){
                            AppUtils.showToastSafe(bean.getMsg());
                        }
                    }
                }

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching the button after the
        // screen is destroyed.
        if(mCheckCodeCountDownTimer!=null){
            mCheckCodeCountDownTimer.cancel();
            mCheckCodeCountDownTimer = null;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_phone_login;
    }
}
