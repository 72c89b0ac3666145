/*
 * Lets the user view and edit their profile. requestPageInfo fetches the stored profile into
 * mPageInfo. Its onFinish then calls initPageInfo, which wires the character counters and the sex
 * and enrolment-date pickers. It prefills the fields when a profile was loaded and finally arms
 * the save button. Saving checks seven fields in a fixed order and posts them with the profile's
 * jid. A reported success closes the screen.
 */
package com.norlaro.xue.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevan.base.callback.SimpleTextChangeListener;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.bean.MineDetailInfoBean;
import com.norlaro.xue.utils.DialogUtils;
import com.norlaro.xue.utils.ExcUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EditMineInfoPageActivity extends ExcBaseActivity {
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, EditMineInfoPageActivity.class));
        }
    }

    private EditText mEtUsername;
    private TextView mTvSex;
    private EditText mEtAge;
    private TextView mTvGoSchoolDate;
    private EditText mEtSchoolName;
    private EditText mEtJobDetailInfo;
    private TextView mTvJobDetailInfoTextCount;
    private EditText mEtMineDetailInfo;
    private TextView mTvMineDetailInfoTextCount;
    private TextView mBtSave;


    /**
     * Holds the fetched profile, or null when no data came back. It feeds the prefill and the jid
     * sent on save.
     */
    private MineDetailInfoBean mPageInfo;

    @Override
    protected void findView() {
        mEtUsername = findViewById(R.id.etUsername);
        mTvSex = findViewById(R.id.tvSex);
        mEtAge = findViewById(R.id.etAge);
        mTvGoSchoolDate = findViewById(R.id.tvGoSchoolDate);
        mEtSchoolName = findViewById(R.id.etSchoolName);
        mEtJobDetailInfo = findViewById(R.id.etJobDetailInfo);
        mTvJobDetailInfoTextCount = findViewById(R.id.tvJobDetailInfoTextCount);
        mEtMineDetailInfo = findViewById(R.id.etMineDetailInfo);
        mTvMineDetailInfoTextCount = findViewById(R.id.tvMineDetailInfoTextCount);
        mBtSave = findViewById(R.id.btSave);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        requestPageInfo();
    }

    /**
     * 拉取页面信息
     */
    private void requestPageInfo() {
        DialogUtils.showLoadingDialog(mContext);
        Map<String, String> map = RequestParams.baseParams();
        // Sends only the base parameters, so the server identifies whose profile to return from
        // those alone.
        NetUtils.post(BaseConst.mineDetailInfo(), EditMineInfoPageActivity.class, map, new RequestCallback<BaseModel<MineDetailInfoBean>>() {
            @Override
            public void onSuccess(BaseModel<MineDetailInfoBean> baseModel) {
                if (baseModel == null) {
                    return;
                }
                // With no data, the server's message (or an empty-string fallback) is shown as a
                // toast. mPageInfo is then still overwritten with null, so the form opens
                // unfilled.
                if (baseModel.getData() == null) {
                    AppUtils.showToastSafe(StringUtils.checkStrEmpty(baseModel.getMsg()));
                }
                mPageInfo = baseModel.getData();
            }

            @Override
            public void onFinish() {
                DialogUtils.dismissDialog();
                // The prefill inside initPageInfo reads mPageInfo, so this expects onSuccess to
                // have run before onFinish when a response arrived.
                initPageInfo();
            }

        });

    }


    private void initPageInfo() {
        //工作经验字数
        mEtJobDetailInfo.addTextChangedListener(new SimpleTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvJobDetailInfoTextCount.setText(String.valueOf(mEtJobDetailInfo.length()));
            }
        });
        //详细信息说明
        mEtMineDetailInfo.addTextChangedListener(new SimpleTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvMineDetailInfoTextCount.setText(String.valueOf(mEtMineDetailInfo.length()));
            }
        });
        mTvSex.setOnClickListener((v) -> {
            // The picker returns an index into this list, which sets the label shown.
            List<String> data = Arrays.asList("男", "女");
            ExcUtils.showListPicker(mContext, data, (item) -> {
                mTvSex.setText(data.get(item));
            });
        });
        //入学年份
        mTvGoSchoolDate.setOnClickListener((v) -> {
            // Dates can be chosen from 1900-01-01 up to today, with today preselected. The choice
            // is shown as yyyy-MM-dd, which is the string sent as school_time.
            Calendar minDate = ExcUtils.getCalenderByStr("1900-01-01", "");
            Calendar maxDate = ExcUtils.getCalenderByDate(new Date());
            Calendar defaultDate = ExcUtils.getCalenderByDate(new Date());
            ExcUtils.showTimePicker(mContext, minDate, maxDate, defaultDate, (item) -> {
                mTvGoSchoolDate.setText(StringUtils.date2Str(item,"yyyy-MM-dd"));
            });
        });
        //初始化页面信息
        if (mPageInfo != null) {
            mEtUsername.setText(mPageInfo.getReal_name());
            // A stored sex of 2 displays 女; any other value displays 男. Save maps the label back
            // the same way.
            mTvSex.setText(mPageInfo.getSex()==2?"女":"男");
            mEtAge.setText(mPageInfo.getAge());
            mTvGoSchoolDate.setText(mPageInfo.getSchool_time());
            mEtSchoolName.setText(mPageInfo.getSchool_name());
            mEtJobDetailInfo.setText(mPageInfo.getJob_time());
            mEtMineDetailInfo.setText(mPageInfo.getContents());
        }
        setClickEvent();
    }


    /**
     * 点击事件
     */
    private void setClickEvent() {
        // Each field is read as text, with "" as the default. The checks then run in order: name,
        // sex, age, enrolment date, school name, experience and introduction. The first one for
        // which checkStrByTextView returns true stops the save, so no request is sent until all
        // pass.
        ViewUtils.setScaleClickCallback(mBtSave, (v) -> {

            String realName = AppUtils.getStrByTextView(mEtUsername, "");
            String sex = AppUtils.getStrByTextView(mTvSex, "");
            String age = AppUtils.getStrByTextView(mEtAge, "");
            String schoolTime = AppUtils.getStrByTextView(mTvGoSchoolDate, "");
            String schoolName = AppUtils.getStrByTextView(mEtSchoolName, "");
            String jobTime = AppUtils.getStrByTextView(mEtJobDetailInfo, "");
            String contents = AppUtils.getStrByTextView(mEtMineDetailInfo, "");

            if (AppUtils.checkStrByTextView(realName, mEtUsername, "填写姓名")) {
                return;
            }
            if (AppUtils.checkStrByTextView(sex, mTvSex, "选择性别")) {
                return;
            }
            if (AppUtils.checkStrByTextView(age, mEtAge, "填写年龄")) {
                return;
            }
            if (AppUtils.checkStrByTextView(schoolTime, mTvGoSchoolDate, "选择入学年份")) {
                return;
            }
            if (AppUtils.checkStrByTextView(schoolName, mEtSchoolName, "填写学校名称")) {
                return;
            }
            if (AppUtils.checkStrByTextView(jobTime, mEtJobDetailInfo, "填写工作经验")) {
                return;
            }

            if (AppUtils.checkStrByTextView(contents, mEtMineDetailInfo, "填写个人简介")) {
                return;
            }


            // jid is the loaded profile's jid, or "" when none was loaded or it is empty. The
            // label 女 is sent as "2" and anything else as "1".
            Map<String, String> map = RequestParams.baseParams();
            //入学年份
            map.put("school_time", schoolTime);
            //学校名称
            map.put("school_name", schoolName);
            //工作工作经验
            map.put("job_time", jobTime);
            //个人简介
            map.put("contents", contents);
            //id
            map.put("jid", mPageInfo != null && !TextUtils.isEmpty(mPageInfo.getJid()) ? mPageInfo.getJid() : "");
            //性别
            map.put("sex", TextUtils.equals("女", sex) ? "2" : "1");
            //年龄
            map.put("age", age);
            //真实姓名
            map.put("real_name", realName);

            DialogUtils.showLoadingDialog(mContext);
            // Any onSuccess call counts as saved: the toast shows and the screen closes without
            // reading baseModel. The dialog is closed in onFinish either way.
            NetUtils.post(BaseConst.editMineDetailInfo(), EditMineInfoPageActivity.class, map, new RequestCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel baseModel) {
                    AppUtils.showToastSafe("保存成功");
                    finish();
                }

                @Override
                public void onFinish() {
                    DialogUtils.dismissDialog();
                }

            });


        });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_mineinfo_detail_edit;
    }
}
