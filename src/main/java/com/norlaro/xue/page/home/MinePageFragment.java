/*
 * Shows the user's name, the count of job applications and entry buttons for profile, favorites,
 * contact, feedback, about and settings. requestMineDetailInfo reads the login state from App and,
 * when signed in, fetches up to 50 applications to count them. It then updates the header through
 * initPageInfo and binds the clicks through setClickEvent. It runs when the fragment is shown, on
 * pull-to-refresh, and on the mine-refresh, login and logout events. mUserInfo is the state shared
 * between the request and initPageInfo. A separate event can set the application count straight
 * from its message text.
 */
package com.norlaro.xue.page.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.lormevan.base.app.BaseEvent;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.App;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseFragment;
import com.norlaro.xue.bean.UserBean;
import com.norlaro.xue.page.common.EmptyPageActivity;
import com.norlaro.xue.page.common.LoginByPhonePageActivity;
import com.norlaro.xue.page.mine.EditMineInfoPageActivity;
import com.norlaro.xue.page.mine.MineAboutPageActivity;
import com.norlaro.xue.page.mine.MineCallmePageActivity;
import com.norlaro.xue.page.mine.MineCollectJobListPageActivity;
import com.norlaro.xue.page.mine.MineIdeaBackPageActivity;
import com.norlaro.xue.page.mine.MineJobJoinListPageActivity;
import com.norlaro.xue.page.mine.MineSettingPageActivity;
import com.norlaro.xue.utils.ExcUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的
 *
 */
public class MinePageFragment extends ExcBaseFragment {
    private SwipeRefreshLayout mRefreshLayout;

    private ImageView mIvUserAvatar;
    private TextView mTvUserNickname;
    private TextView mBtLogin;
    private TextView mBtEditMineInfo;
    private TextView mBtJobInfoType1Tip;
    private TextView mTvJobInfoType1;
    private TextView mBtJobInfoType2Tip;
    private TextView mTvJobInfoType2;
    private TextView mBtJobInfoType3Tip;
    private TextView mTvJobInfoType3;
    private TextView mBtJobInfoType4Tip;
    private TextView mTvJobInfoType4;
    private TextView mBtMineInfo;
    private TextView mBtMineCollect;
    private TextView mBtMineCallme;
    private TextView mBtMineIdeaback;
    private TextView mBtMineAbout;
    private ImageView mBtMineSetting;

    /**
     * mUserInfo is null while logged out. It is reset at the start of every requestMineDetailInfo
     * and read by initPageInfo.
     */
    private UserBean mUserInfo;
    private boolean mIsInitRefreshFlag;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void findView(View rootView) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mIvUserAvatar = findViewById(R.id.ivUserAvatar);
        mTvUserNickname = findViewById(R.id.tvUserNickname);
        mBtLogin = findViewById(R.id.btLogin);
        mBtEditMineInfo = findViewById(R.id.btEditMineInfo);
        mBtJobInfoType1Tip = findViewById(R.id.btJobInfoType1Tip);
        mTvJobInfoType1 = findViewById(R.id.tvJobInfoType1);
        mBtJobInfoType2Tip = findViewById(R.id.btJobInfoType2Tip);
        mTvJobInfoType2 = findViewById(R.id.tvJobInfoType2);
        mBtJobInfoType3Tip = findViewById(R.id.btJobInfoType3Tip);
        mTvJobInfoType3 = findViewById(R.id.tvJobInfoType3);
        mBtJobInfoType4Tip = findViewById(R.id.btJobInfoType4Tip);
        mTvJobInfoType4 = findViewById(R.id.tvJobInfoType4);
        mBtMineInfo = findViewById(R.id.btMineInfo);
        mBtMineCollect = findViewById(R.id.btMineCollect);
        mBtMineCallme = findViewById(R.id.btMineCallme);
        mBtMineIdeaback = findViewById(R.id.btMineIdeaback);
        mBtMineAbout = findViewById(R.id.btMineAbout);
        mBtMineSetting = findViewById(R.id.btMineSetting);
    }

    @Override
    protected void init() {
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));
        // A pull uses the same load as onShow. Nothing loads in init, so the first load comes from
        // onShow.
        mRefreshLayout.setOnRefreshListener(this::requestMineDetailInfo);
    }

    /**
     * 刷新登录状态及报名职位数量
     */
    private void requestMineDetailInfo() {
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }

        // Login is read once per call, so the header reflects the state at the moment the refresh
        // began.
        boolean isLogin = App.isLogin();
        mUserInfo = isLogin ? App.getUserInfo() : null;
        if (isLogin) {
            // The request asks for page 1 with limit 50 and order_status 0. The shown count is the
            // size of the returned list, so with 80 applications and the limit applied it shows
            // 50.
            Map<String, String> requestParams = RequestParams.morePageParams("1");
            requestParams.put("page", "1");
            requestParams.put("limit", "50");
            requestParams.put("order_status", "0");
            NetUtils.post(BaseConst.mineJoinJobList(), this, requestParams, new RequestCallback<BaseModel<ArrayList<JsonElement>>>() {
                @Override
                public void onSuccess(BaseModel<ArrayList<JsonElement>> data) {
                    // Null data or a null list counts as 0.
                    int jobInfoType1Num = 0;
                    if (data != null && data.getData() != null) {
                        jobInfoType1Num = data.getData().size();
                    }

                    if (mTvJobInfoType1 != null) {
                        mTvJobInfoType1.setText(String.valueOf(jobInfoType1Num));
                    }
                }

                @Override
                public void onFinish() {
                    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    initPageInfo();
                    setClickEvent();
                }
            });
        } else {
            // When logged out no request is made, and the same end steps run at once.
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }

            initPageInfo();
            setClickEvent();
        }
    }

    private void initPageInfo() {
        // When logged out, the login button shows and the application count is reset to "0". The
        // other three counts are not touched.
        if (mUserInfo == null) {
            mBtLogin.setVisibility(View.VISIBLE);
            mTvUserNickname.setVisibility(View.GONE);

            mTvJobInfoType1.setText("0");
        } else {
            mBtLogin.setVisibility(View.GONE);
            mTvUserNickname.setVisibility(View.VISIBLE);
            // When logged in, only the name is set here, and the count comes from the request's
            // onSuccess.
            mTvUserNickname.setText(mUserInfo.getUser_name());
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The page reloads every time it is shown, so returning from login or settings picks up
        // the new state.
        requestMineDetailInfo();
    }

    /**
     * 点击事件
     */
    private void setClickEvent() {
        // This runs after every load. setOnClickListener replaces an earlier listener, so repeated
        // calls do not stack those buttons' actions.
        ViewUtils.setScaleClickCallback(mBtLogin, view -> {
            LoginByPhonePageActivity.start(mContext);
        });

        //我的报名
        ViewUtils.setScaleClickCallback(mBtJobInfoType1Tip, view -> {
            // Entries that need an account go through ExcUtils.checkLoginStatus first. Contact,
            // feedback and about open without that check.
            if (ExcUtils.checkLoginStatus(mContext, true)) {
                MineJobJoinListPageActivity.start(mContext);
            }
        });

        //已录取
        ViewUtils.setScaleClickCallback(mBtJobInfoType2Tip, view -> {
            if (ExcUtils.checkLoginStatus(mContext, true)) {
                // The admitted, on-duty and finished entries open the placeholder page with their
                // label as the title.
                EmptyPageActivity.start(mContext, "已录取");
            }
        });

        //已到岗
        ViewUtils.setScaleClickCallback(mBtJobInfoType3Tip, view -> {
            if (ExcUtils.checkLoginStatus(mContext, true)) {
                EmptyPageActivity.start(mContext, "已到岗");
            }
        });

        //已完成
        ViewUtils.setScaleClickCallback(mBtJobInfoType4Tip, view -> {
            if (ExcUtils.checkLoginStatus(mContext, true)) {
                EmptyPageActivity.start(mContext, "已完成");
            }
        });

        //编辑信息
        mBtEditMineInfo.setOnClickListener(view -> {
            if (ExcUtils.checkLoginStatus(mContext, true)) {
                EditMineInfoPageActivity.start(mContext);
            }
        });
        //我的信息
        mBtMineInfo.setOnClickListener(view -> {
            if (ExcUtils.checkLoginStatus(mContext, true)) {
                EditMineInfoPageActivity.start(mContext);
            }
        });
        //我的收藏
        mBtMineCollect.setOnClickListener(view -> {
            if (ExcUtils.checkLoginStatus(mContext, true)) {
                MineCollectJobListPageActivity.start(mContext);
            }
        });
        //联系我们
        mBtMineCallme.setOnClickListener(view -> {
            MineCallmePageActivity.start(mContext);
        });
        //意见反馈
        mBtMineIdeaback.setOnClickListener(view -> {
            MineIdeaBackPageActivity.start(mContext);
        });
        //关于我们
        mBtMineAbout.setOnClickListener(view -> {
            MineAboutPageActivity.start(mContext);
        });
        //设置
        mBtMineSetting.setOnClickListener(view -> {
            if (ExcUtils.checkLoginStatus(mContext, true)) {
                MineSettingPageActivity.start(mContext);
            }
        });
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);

        String eventType = baseEvent.getEventType();
        // -1 stays for any other event type, and the second switch does nothing for it.
        int eventFlag = -1;
        // eventType must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (eventType) {
            case BaseConst.EVENT_MINEPAGE_REFRESH:
                eventFlag = 0;
                break;
            case BaseConst.EVENT_LOGIN:
                eventFlag = 1;
                break;
            case BaseConst.EVENT_LOGOUT:
                eventFlag = 2;
                break;
            case BaseConst.EVENT_MINEPAGE_JOBTYPE1_TIP:
                eventFlag = 3;
                break;
            default:
                break;
        }

        switch (eventFlag) {
            // The refresh, login and logout events all rerun the full load, which resets mUserInfo
            // and the header.
            case 0:
            case 1:
            case 2:
                requestMineDetailInfo();
                break;
            case 3:
                try {
                    // The message carries the count as decimal text, so "3" shows 3. Non-numeric
                    // or null text throws NumberFormatException, which is caught, and the label
                    // keeps its old value.
                    int tip1Num = Integer.parseInt(baseEvent.getMsg());
                    mTvJobInfoType1.setText(String.valueOf(tip1Num));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
