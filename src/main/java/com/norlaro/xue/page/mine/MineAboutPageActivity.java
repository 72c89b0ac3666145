/*
 * Shows the about screen, whose two buttons open the user agreement and the privacy policy in
 * SimpleH5PageActivity. Each address is the shared base URL plus "index/agreement" with a type of
 * user or privacy. No network call happens here; views are looked up directly in initPageInfo.
 */
package com.norlaro.xue.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.ViewUtils;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.bean.SimpleH5PageInfoModel;
import com.norlaro.xue.page.common.SimpleH5PageActivity;

public class MineAboutPageActivity extends ExcBaseActivity {
    public static void start( Activity activity){
        if(activity!=null){
            Intent intent=new Intent(activity, MineAboutPageActivity.class);
            activity.startActivity(intent);
        }
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo(){
        // Both buttons build the same page path and differ only in the type query value. The true
        // passed to SimpleH5PageInfoModel is the same for both.
        ViewUtils.setScaleClickCallback(findViewById(com.lormevan.jxzp.R.id.btAgreement1), (v) -> {
            SimpleH5PageActivity.start(mContext,
                    new SimpleH5PageInfoModel(true,BaseConst.getBaseUrl()+"index/agreement?type=user"));
        });

        ViewUtils.setScaleClickCallback(findViewById(com.lormevan.jxzp.R.id.btAgreement2), (v) -> {
            SimpleH5PageActivity.start(mContext,
                    new SimpleH5PageInfoModel(true,BaseConst.getBaseUrl()+"index/agreement?type=privacy"));
        });
    }


    @Override
    protected int getContentView() {
        return com.lormevan.jxzp.R.layout.activity_mine_about;
    }
}
