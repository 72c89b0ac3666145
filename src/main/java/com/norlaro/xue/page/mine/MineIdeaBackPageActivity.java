/*
 * Fetches a contact line from the server and shows it when the feedback page opens. init styles
 * the status bar and calls initPageInfo. initPageInfo adds type "feedback" to the base request
 * parameters and posts them to the getMinePageCallmeInfo endpoint while a loading dialog is up. On
 * success, the contact_qq value from MineCallmePageInfoBean is formatted into mTvCallmeInfo, and
 * onFinish closes the dialog.
 */
package com.norlaro.xue.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.bean.MineCallmePageInfoBean;
import com.norlaro.xue.utils.DialogUtils;
import com.norlaro.xue.widget.ExcTextView;

import java.util.Map;

public class MineIdeaBackPageActivity extends ExcBaseActivity {

    private ExcTextView mTvCallmeInfo;

    /**
     * Ignores a null activity instead of starting anything.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MineIdeaBackPageActivity.class));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mine_ideaback;
    }

    @Override
    protected void findView() {
        mTvCallmeInfo = findViewById(R.id.tvCallmeInfo);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo() {
        {
            Map<String, String> map = RequestParams.baseParams();
            map.put("type", "feedback");
            DialogUtils.showLoadingDialog(mContext);
            NetUtils.post(BaseConst.getMinePageCallmeInfo(), MineCallmePageActivity.class, map, new RequestCallback<BaseModel<MineCallmePageInfoBean>>() {
                @Override
                public void onSuccess(BaseModel<MineCallmePageInfoBean> model) {
                    // If the model or its data is null, nothing is written and the text view keeps
                    // its layout text. The QQ value goes through StringUtils.checkStrEmpty before
                    // it is put into the format string.
                    if (model != null && model.getData() != null) {
                        MineCallmePageInfoBean bean = model.getData();
                        mTvCallmeInfo.setText(String.format("投诉QQ：%s", StringUtils.checkStrEmpty(bean.getContact_qq())));
                    }
                }

                @Override
                public void onFinish() {
                    // The dialog is closed here rather than in onSuccess, so dismissing it does
                    // not depend on the response carrying data.
                    DialogUtils.dismissDialog();
                }
            });
        }
    }

}
