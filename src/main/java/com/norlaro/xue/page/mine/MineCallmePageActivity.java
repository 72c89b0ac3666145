/*
 * Shows the contact details screen. init sets up the status bar and then posts a request with type
 * "contact". A loading dialog stays up until the request finishes. When the response carries data,
 * its contact field is written into the single text view; otherwise the view keeps its layout
 * text.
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

public class MineCallmePageActivity extends ExcBaseActivity {

    public static void start( Activity activity){
        if(activity!=null){
            Intent intent=new Intent(activity, MineCallmePageActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The only view the screen fills. It is set just once, by the response handler.
     */
    private ExcTextView mTvCallmeInfo;


    @Override
    protected void findView() {
        mTvCallmeInfo =findViewById(R.id.tvCallmeInfo);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo(){
        Map<String, String> map = RequestParams.baseParams();
        // The "contact" type selects which information the endpoint returns.
        map.put("type", "contact");
        DialogUtils.showLoadingDialog(mContext);
        NetUtils.post(BaseConst.getMinePageCallmeInfo(), MineCallmePageActivity.class, map, new RequestCallback<BaseModel<MineCallmePageInfoBean>>() {
            @Override
            public void onSuccess(BaseModel<MineCallmePageInfoBean> baseModel) {
                // A null response or null data returns early, leaving the text view as the layout
                // defines it.
                if(baseModel==null){
                    return;
                }
                if(baseModel.getData()==null){
                    return;
                }
                // checkStrEmpty wraps the contact value, which guards the view against an empty
                // value.
                mTvCallmeInfo.setText(StringUtils.checkStrEmpty(baseModel.getData().getContact_qq()));
            }

            @Override
            public void onFinish() {
                // Closing the dialog here rather than in onSuccess means the early returns above
                // still dismiss it.
                DialogUtils.dismissDialog();

            }

        });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_mine_callme;
    }

}
