/*
 * Shows a pull-to-refresh list of jobs of one type. start passes the type in the intent, and init
 * defaults it to "1" when it is absent or empty. initPageInfo then picks the title, builds a
 * JobListByTypeAdapter bound to the RecyclerView and starts the first load. Each refresh, whether
 * from a pull or at start, asks the adapter to reload data for mJobType, and the adapter's
 * callback stops the spinner.
 */
package com.norlaro.xue.page.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.jxzp.R;
import com.norlaro.xue.adapter.JobListByTypeAdapter;
import com.norlaro.xue.application.ExcBaseActivity;

// 兼职列表
public class JobListByTypePageActivity extends ExcBaseActivity {

    public static void start(Activity activity, String jobType) {
        if (activity != null) {
            Intent intent = new Intent(activity, JobListByTypePageActivity.class);
            intent.putExtra("jobType", jobType);
            activity.startActivity(intent);
        }
    }

    private String mJobType;  // 1-热门 2-日结 3-名企直聘
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;
    private JobListByTypeAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_joblist_bytype;
    }

    @Override
    protected void findView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvTitle = findViewById(com.lormevan.base.R.id.tvTitle);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        mJobType = getIntent().getStringExtra("jobType");
        // The default keeps the switch below from running on null, which would throw a
        // NullPointerException.
        if (TextUtils.isEmpty(mJobType)) mJobType = "1";
        initPageInfo();
    }

    private void initPageInfo() {
        // Any value other than "2" or "3" falls through to the 热门 title, while the raw value is
        // still what refreshData receives.
        switch (mJobType) {
            case "2":  // 日结
                mTvTitle.setText("日结兼职");
                break;
            case "3":  // 名企直聘
                mTvTitle.setText("名企直聘");
                break;
            case "1":  // 热门
            default:
                mTvTitle.setText("热门兼职");
                break;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter calls back with 0 when a refresh finishes, with or without items. The refresh
        // spinner stops, and the real empty view is set only the first time, tracked by the view tag.
        mAdapter = new JobListByTypeAdapter(integer -> {
            // Values other than 0 are ignored by this callback.
            if (integer == 0) {
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                if (mRecyclerView.getTag(R.id.RecyclerViewEmptyTip) == null) {
                    mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, true);
                    View emptyView = View.inflate(mContext, R.layout.item_list_empty, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });
        mAdapter.bindToRecyclerView(mRecyclerView);
        // A blank View serves as the empty view until the first load completes, so the empty-list
        // layout is not shown before data arrives.
        mAdapter.setEmptyView(new View(mContext));
        // Clearing the tag makes the first 0 callback replace the blank placeholder with
        // item_list_empty.
        mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, null);
        mRefreshLayout.setOnRefreshListener(this::refresh);
        refresh();
    }

    private void refresh() {
        // The spinner is turned on only when it is not already spinning, so a pull (which already
        // shows it) and the initial call share this path. The adapter null check covers calls made
        // before initPageInfo has built the adapter.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(true);
        if (mAdapter != null)
            mAdapter.refreshData(mJobType);
    }
}
