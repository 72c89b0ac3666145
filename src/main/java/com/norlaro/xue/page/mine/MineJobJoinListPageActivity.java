/*
 * Shows the list of jobs the user has signed up for, with pull to refresh, using
 * MineJobJoinListAdapter. init styles the status bar and calls initPageInfo. initPageInfo sets the
 * title text, attaches the adapter with a blank placeholder as its empty view, and triggers the
 * first load. refresh shows the spinner and calls refreshData. When the adapter's callback passes
 * 0, the spinner is hidden, and on the first such call the item_list_empty layout is swapped in.
 * The RecyclerViewEmptyTip tag records whether that swap has already happened.
 */
package com.norlaro.xue.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.norlaro.xue.adapter.MineJobJoinListAdapter;
import com.norlaro.xue.application.ExcBaseActivity;

public class MineJobJoinListPageActivity extends ExcBaseActivity {

    /**
     * Title and status-bar view ids come from com.lormevan.base.R; the rest use com.lormevan.jxzp.R, so
     * each id must stay with its own R.
     */
    private TextView mTvTitle;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MineJobJoinListAdapter mAdapter;

    /**
     * Does nothing for a null activity, so callers need no null check of their own.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MineJobJoinListPageActivity.class));
        }
    }

    @Override
    protected int getContentView() {
        return com.lormevan.jxzp.R.layout.activity_mine_jobjoin_list;
    }

    @Override
    protected void findView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mRefreshLayout = findViewById(com.lormevan.jxzp.R.id.refreshLayout);
        mRecyclerView = findViewById(com.lormevan.jxzp.R.id.recyclerView);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo() {
        mTvTitle.setText("已报名");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // When a refresh finishes (0), stops the spinner and, only the first time, inflates the
        // empty layout in place of the placeholder.
        mAdapter = new MineJobJoinListAdapter(type -> {
            if (type == 0) {
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                Object extInfo = mRecyclerView.getTag(com.lormevan.jxzp.R.id.RecyclerViewEmptyTip);
                if (extInfo == null) {
                    mRecyclerView.setTag(com.lormevan.jxzp.R.id.RecyclerViewEmptyTip, true);
                    View emptyView = View.inflate(mContext, com.lormevan.jxzp.R.layout.item_list_empty, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mAdapter.bindToRecyclerView(mRecyclerView);
        {
            // The blank View keeps the list from showing an empty message during the first load.
            // Setting the tag to null makes the callback install item_list_empty when that load
            // finishes; later refreshes leave the empty view as it is.
            View emptyView = new View(mContext);
            mAdapter.setEmptyView(emptyView);
            mRecyclerView.setTag(com.lormevan.jxzp.R.id.RecyclerViewEmptyTip, null);
        }
        // A pull gesture goes through the same refresh path as the initial call below it.
        mRefreshLayout.setOnRefreshListener(() -> {refresh();});
        refresh();
    }

    private void refresh() {
        // The isRefreshing check skips turning the spinner on when a pull has already done so;
        // refreshData is called either way.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        if (mAdapter != null) {
            mAdapter.refreshData();
        }
    }
}
