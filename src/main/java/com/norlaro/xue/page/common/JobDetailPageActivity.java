/*
 * Shows one job's details fetched from the server and lets the user copy the contact, collect the
 * job and apply for it. start passes the job id in the intent, and init reads it and posts a
 * detail request. The success callback stores the JobDetailInfoBean in mJobDetailInfo and fills
 * the views that findView looked up. Click handlers are attached only from initPageInfo, after a
 * non-null payload has arrived, so they can read mJobDetailInfo. The collect tip's selected state
 * and the is_do flag are the local state that the collect and apply requests read and update.
 */
package com.norlaro.xue.page.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.image.ImageLoadUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.bean.JobDetailInfoBean;
import com.norlaro.xue.utils.DialogUtils;
import com.norlaro.xue.utils.ExcUtils;
import com.norlaro.xue.widget.ExcMarqueeTextView;
import com.norlaro.xue.widget.ExcTextView;
import com.norlaro.xue.widget.StarRatingView;

import java.util.Map;

// 兼职详情
public class JobDetailPageActivity extends ExcBaseActivity {

    public static void start(Activity activity, String jobId) {
        if (activity != null) {
            Intent intent = new Intent(activity, JobDetailPageActivity.class);
            intent.putExtra("jobId", jobId);
            activity.startActivity(intent);
        }
    }

    private String mJobId;
    private ExcTextView mTvJobName, mTvJobPrice, mTvCycleInfo, mTvCallmeInfo, mBtCopy, mTvJobDetailInfo;  // 兼职详情内容
    private ImageView mIvCompanyCover;  // 公司主页信息
    private ExcMarqueeTextView mTvCompanyName;
    private StarRatingView mSrScore;
    ExcTextView mBtCollect;
    ImageView mIvCollectTip;
    ExcTextView mBtSubmit;

    @Override
    protected int getContentView() {
        return R.layout.activity_job_detail;
    }

    @Override
    protected void findView() {
        mTvJobName = findViewById(R.id.tvJobName);
        mTvJobPrice = findViewById(R.id.tvJobPrice);
        mTvCycleInfo = findViewById(R.id.tvCycleInfo);
        mTvCallmeInfo = findViewById(R.id.tvCallmeInfo);
        mBtCopy = findViewById(R.id.btCopy);
        mTvJobDetailInfo = findViewById(R.id.tvJobDetailInfo);

        mIvCompanyCover = findViewById(R.id.ivCompanyCover);
        mTvCompanyName = findViewById(R.id.tvCompanyName);
        mSrScore = findViewById(R.id.srScore);

        mBtCollect = findViewById(R.id.btCollect);
        mIvCollectTip = findViewById(R.id.ivCollectTip);
        mBtSubmit = findViewById(R.id.btSubmit);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        mJobId = StringUtils.checkStrEmpty(getIntent().getStringExtra("jobId"));
        requestPageInfo();
    }

    /**
     * Set only in the detail request's success callback; it stays null if the response or its
     * payload is null, and then initPageInfo draws nothing.
     */
    JobDetailInfoBean mJobDetailInfo;

    // 请求页面数据
    private void requestPageInfo() {
        Map<String, String> params = RequestParams.baseParams();
        params.put("id", mJobId);
        // The loading dialog opened here is closed in onFinish, not onSuccess, so the early return
        // in onSuccess does not leave it open.
        DialogUtils.showLoadingDialog(mContext);
        NetUtils.post(BaseConst.jobDetail(), JobDetailPageActivity.class, params,
                new RequestCallback<BaseModel<JobDetailInfoBean>>() {
            @Override
            public void onSuccess(BaseModel<JobDetailInfoBean> data) {
                if (data == null || data.getData() == null) return;
                mJobDetailInfo = data.getData();
                initPageInfo();
            }

            @Override
            public void onFinish() {
                DialogUtils.dismissDialog();
            }
        });
    }

    private void initPageInfo() {
        if (mJobDetailInfo == null) return;
        // 设置页面信息
        mTvJobName.setText(mJobDetailInfo.getProduct_name());
        // Amount and unit are joined with no space, e.g. "100" and "元/天" become "100元/天".
        mTvJobPrice.setText(String.format("%s%s", mJobDetailInfo.getRemuneration(), mJobDetailInfo.getRemuneration_type()));
        mTvCycleInfo.setText(String.format("%s | %s", mJobDetailInfo.getSettlement(), mJobDetailInfo.getRecruitment()));
        // With no contact QQ, the copy button is hidden with INVISIBLE, which keeps its layout
        // space, and the contact line is left as the layout defines it.
        if (!TextUtils.isEmpty(mJobDetailInfo.getContact_qq())) {
            mTvCallmeInfo.setText(String.format("联系方式：%s %s", mJobDetailInfo.getContact_name(), mJobDetailInfo.getContact_qq().trim()));
            mBtCopy.setVisibility(View.VISIBLE);
        } else
            mBtCopy.setVisibility(View.INVISIBLE);
        // The handler is registered even when the button is hidden, and it reads the contact QQ at
        // click time.
        ViewUtils.setScaleClickCallback(mBtCopy, view -> {
            AppUtils.copyText("联系方式", mJobDetailInfo.getContact_qq());
            AppUtils.showToastSafe("联系方式已复制到剪贴板");
        });
        mTvJobDetailInfo.setText(Html.fromHtml(mJobDetailInfo.getJob_content()));
        // 公司信息
        ImageLoadUtils.loadImg(mIvCompanyCover, mJobDetailInfo.getCompany_logo());
        mTvCompanyName.setText(mJobDetailInfo.getCompany_name());
        mSrScore.setRate(8);
        // This selected state stands for collected: the collect click reads it to build its
        // request and flips it on success.
        mIvCollectTip.setSelected(mJobDetailInfo.getIs_follow() == 1);
        updateBtnSubmit();  // 投递信息
        setClickEvent();
    }

    // 更新按钮展示效果
    final void updateBtnSubmit() {
        // Alpha is 0.7 and the text is "已报名" when is_do is 1. Any other value, or no details yet,
        // gives full opacity and "立即报名". It is called again after an apply response with code
        // "1001".
        mBtSubmit.setAlpha(mJobDetailInfo == null ? 1f : (mJobDetailInfo.getIs_do() == 1 ? 0.7f : 1f));
        mBtSubmit.setText(mJobDetailInfo == null ? "立即报名" : (mJobDetailInfo.getIs_do() == 1 ? "已报名" : "立即报名"));
    }

    private void setClickEvent() {
        ViewUtils.setScaleClickCallback(mBtCollect, view -> {
            if (ExcUtils.checkLoginStatus(mContext, true)) {  // 收藏
                Map<String, String> params = RequestParams.baseParams();
                params.put("pid", mJobDetailInfo.getId());
                // The button stays disabled until onFinish, so a second tap cannot send another
                // request while this one runs.
                mBtCollect.setEnabled(false);
                DialogUtils.showLoadingDialog(mContext);
                // jobCollect gets true when the tip is not selected, so the URL it builds depends
                // on the collect state read at the moment of the tap.
                NetUtils.post(BaseConst.jobCollect(!(mIvCollectTip.isSelected())), JobDetailPageActivity.class, params, new RequestCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel data) {
                        // Only a success flips the tip; otherwise it keeps its old state.
                        mIvCollectTip.setSelected(!mIvCollectTip.isSelected());
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog();
                        mBtCollect.setEnabled(true);
                    }
                });
            }
        });
        ViewUtils.setScaleClickCallback(mBtSubmit, view -> {
            // An already-applied job is rejected locally, before the login check, so no request is
            // sent.
            if (mJobDetailInfo != null && mJobDetailInfo.getIs_do() == 1) {
                AppUtils.showToastSafe("已经投递过了");
                return;
            }
            if (ExcUtils.checkLoginStatus(mContext, true)) {  // 投递
                Map<String, String> params = RequestParams.baseParams();
                params.put("pid", mJobDetailInfo.getId());
                mBtSubmit.setEnabled(false);
                DialogUtils.showLoadingDialog(mContext);
                NetUtils.post(BaseConst.jobJoin(), JobDetailPageActivity.class, params, new RequestCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        // A null model is the only case shown as a failure. Code "1002" shows the
                        // server message, or "已经投递过了" when that message is empty.
                        if (model == null) {
                            AppUtils.showToastSafe("数据请求失败！");
                        } else if (model.getCode().equals("1002")) {
                            if (TextUtils.isEmpty(model.getMsg()))
                                AppUtils.showToastSafe("已经投递过了");
                            else
                                AppUtils.showToastSafe(model.getMsg());
                        } else {
                            // Only code "1001" marks the job as applied and refreshes the button.
                            // Any other code except "1002" still shows the success dialog without
                            // changing is_do.
                            if (model.getCode().equals("1001")) {
                                if (mJobDetailInfo != null) mJobDetailInfo.setIs_do(1);
                                updateBtnSubmit();
                            }
                            // 报名成功
                            View dialogView = View.inflate(mContext, R.layout.dialog_join_success, null);
                            final Dialog dialog = DialogUtils.showDialog(mContext, dialogView);
                            // Tapping anywhere on the dialog's view, or on its close button,
                            // dismisses it; isShowing keeps it from being dismissed twice.
                            dialogView.setOnClickListener(view -> {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            });

                            TextView tvCallmeInfo = dialogView.findViewById(R.id.tvCallmeInfo);
                            String contactQq = mJobDetailInfo.getContact_qq();
                            // A null contact QQ shows as "QQ：" with nothing after it.
                            tvCallmeInfo.setText(String.format("QQ：%s", contactQq == null ? "" : contactQq.trim()));
                            ViewUtils.setScaleClickCallback(dialogView.findViewById(R.id.btCopy), view -> {
                                AppUtils.copyText("联系方式", mJobDetailInfo.getContact_qq());
                                AppUtils.showToastSafe("联系方式已复制到剪贴板");
                            });

                            ViewUtils.setScaleClickCallback(dialogView.findViewById(R.id.btn_close), view -> {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog();
                        mBtSubmit.setEnabled(true);
                    }
                });
            }
        });
    }
}
