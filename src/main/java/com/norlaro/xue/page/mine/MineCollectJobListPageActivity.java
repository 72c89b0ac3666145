/*
 * Shows a pull-to-refresh vertical list of collected jobs, backed by MineCollectJobListAdapter.
 * init sets up the status bar, then initPageInfo wires the adapter and runs the first refresh.
 * refresh turns the spinner on and asks the adapter to reload. The adapter reports back through
 * its callback, which turns the spinner off. A RecyclerViewEmptyTip tag on the RecyclerView is
 * shared state that decides when the real empty layout replaces a blank placeholder.
 */
package com.norlaro.xue.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.jxzp.R;
import com.norlaro.xue.adapter.MineCollectJobListAdapter;
import com.norlaro.xue.application.ExcBaseActivity;

public class MineCollectJobListPageActivity extends ExcBaseActivity {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MineCollectJobListAdapter mAdapter;

    /**
     * Does nothing when activity is null, so callers need no null check of their own.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MineCollectJobListPageActivity.class));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mine_collectjob_list;
    }

    @Override
    protected void findView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The callback gets 0 when a refresh finishes; it then stops the spinner and swaps in the
        // inflated empty layout, guarded by the tag so it is inflated only once.
        mAdapter = new MineCollectJobListAdapter(type -> {
            if (type == 0) {
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                Object extInfo = mRecyclerView.getTag(R.id.RecyclerViewEmptyTip);
                if (extInfo == null) {
                    mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, true);
                    View emptyView = View.inflate(mContext, R.layout.item_list_empty, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mAdapter.bindToRecyclerView(mRecyclerView);
        {
            // A blank View is set as the empty view and the tag is cleared, so no empty message
            // shows while the first load runs. When that load ends, the callback finds a null tag
            // and installs item_list_empty.
            View emptyView = new View(mContext);
            mAdapter.setEmptyView(emptyView);
            mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, null);
        }
        mRefreshLayout.setOnRefreshListener(() -> {refresh();});
        refresh();
    }

    private void refresh() {
        // The spinner is only turned on when it is not already showing, because a pull gesture has
        // already turned it on before this runs. refreshData is called in both cases, once per
        // call.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        if (mAdapter != null) {
            mAdapter.refreshData();
        }
    }
}
