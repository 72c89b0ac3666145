/*
 * Shows the details behind one message. The caller passes an id through start, and init reads it
 * back, closing the screen at once if it is null or empty. requestPageInfo then posts that id and
 * keeps a loading dialog up until the request finishes. Only a response that carries data is
 * stored; initPageInfo then fills the avatar, title, name and time views and arms the copy button.
 * Any other response leaves the page blank.
 */
package com.norlaro.xue.page.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.image.ImageLoadUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.bean.JobDetailInfoBean;
import com.norlaro.xue.page.common.JobDetailPageActivity;
import com.norlaro.xue.utils.DialogUtils;
import com.norlaro.xue.widget.ExcTextView;

import java.util.Map;

public class MessageDetailPageActivity extends ExcBaseActivity {
    /**
     * The id travels as the "id" extra that init reads back. A null activity makes this do
     * nothing.
     */
    public static void start( Activity activity,String id){
        if(activity!=null){
            Intent intent=new Intent(activity, MessageDetailPageActivity.class);
            intent.putExtra("id",id);
            activity.startActivity(intent);
        }
    }


    private ExcTextView mTvTitle;
    private ImageView mIvUserAvatar;
    private ExcTextView mTvJobName;
    private ExcTextView mTvJobTime;
    private ExcTextView mBtCopy;


    private String mId;
    /**
     * Stays null until a response with data arrives. Both initPageInfo and the copy handler read
     * it.
     */
    private JobDetailInfoBean mJobDetailInfo;


    @Override
    protected void findView() {
        mTvTitle= findViewById(R.id.tvTitle);
        mIvUserAvatar=findViewById(com.lormevan.jxzp.R.id.ivUserAvatar);
        mTvJobName=findViewById(com.lormevan.jxzp.R.id.tvJobName);
        mTvJobTime=findViewById(com.lormevan.jxzp.R.id.tvJobTime);
        mBtCopy=findViewById(com.lormevan.jxzp.R.id.btCopy);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));
        mId=getIntent().getStringExtra("id");
        // TextUtils.isEmpty treats both a missing extra (null) and "" as empty. The return keeps
        // requestPageInfo from running on a finishing screen.
        if(TextUtils.isEmpty(mId)){
            AppUtils.showToastSafe("消息不存在");
            finish();
            return;
        }
        requestPageInfo();
    }

    private void requestPageInfo(){
        Map<String, String> map = RequestParams.baseParams();
        map.put("id", mId);
        // The dialog opened here is closed in onFinish rather than in onSuccess, so the early
        // returns at the null checks do not leave it showing.
        DialogUtils.showLoadingDialog(mContext);
        NetUtils.post(BaseConst.jobDetail(), JobDetailPageActivity.class, map, new RequestCallback<BaseModel<JobDetailInfoBean>>() {
            @Override
            public void onSuccess(BaseModel<JobDetailInfoBean> baseModel) {
                // A null response or null data returns without touching the views, so the page
                // keeps its layout defaults.
                if(baseModel==null){
                    return;
                }
                if(baseModel.getData()==null){

                    return;
                }
                mJobDetailInfo=baseModel.getData();
                initPageInfo();
            }

            @Override
            public void onFinish() {
                DialogUtils.dismissDialog();

            }

        });
    }

    private void initPageInfo(){
        if(mJobDetailInfo==null){
            return;
        }
        ImageLoadUtils.loadImg(mIvUserAvatar,mJobDetailInfo.getCompany_logo());
        // The product name fills both the title bar and the job name line.
        mTvTitle.setText(mJobDetailInfo.getProduct_name());
        mTvJobName.setText(mJobDetailInfo.getProduct_name());
        // Joins the two fields with a dash. For example, settlement "A" and recruitment "B"
        // display as "A-B".
        mTvJobTime.setText(String.format("%s-%s",mJobDetailInfo.getSettlement(),mJobDetailInfo.getRecruitment()));
        // The listener is registered only once data has loaded, so the copy button has no handler
        // before then. When tapped, it reads the contact field from mJobDetailInfo.
        ViewUtils.setScaleClickCallback(mBtCopy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.copyText("联系方式",mJobDetailInfo.getContact_qq());
                AppUtils.showToastSafe("联系方式已复制到剪贴板");
            }
        });
    }


    @Override
    protected int getContentView() {
        return com.lormevan.jxzp.R.layout.activity_msg_detail;
    }

}
