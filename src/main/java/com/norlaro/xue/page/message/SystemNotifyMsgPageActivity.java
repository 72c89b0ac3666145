/*
 * Shows a pull-to-refresh list of system notifications whose data loading lives inside
 * MessageListAdapter. The activity only drives it: refresh turns on the spinner and asks the
 * adapter to reload. It does this on every onResume and on each pull gesture. The adapter's
 * completion callback turns the spinner off and installs the empty-list layout the first time a
 * refresh completes. Until then, a blank placeholder stands in as the empty view.
 */
package com.norlaro.xue.page.message;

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
import com.norlaro.xue.adapter.MessageListAdapter;
import com.norlaro.xue.application.ExcBaseActivity;

/**
 * Lists system notifications; the adapter loads its own data and reports through the callback
 * when a refresh (0) or a next page (1) has finished.
 */
public class SystemNotifyMsgPageActivity extends ExcBaseActivity {
    public static void start( Activity activity){
        if(activity!=null){
            Intent intent=new Intent(activity, SystemNotifyMsgPageActivity.class);
            activity.startActivity(intent);
        }
    }

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MessageListAdapter mAdapter;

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

    private void initPageInfo(){
        // The completion callback acts only on item 0 (a finished refresh). A finished next page
        // (1) changes nothing here.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A finished refresh (0) stops the spinner and swaps in the real empty layout. The tag makes
        // sure that swap happens only once per screen.
        mAdapter=new MessageListAdapter((item) -> {
            if(item==0) {
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                //显示空布局
                if (mRecyclerView.getTag(R.id.RecyclerViewEmptyTip) == null) {
                    mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, true);
                    View emptyView = View.inflate(mContext, R.layout.item_list_empty, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });
        mAdapter.bindToRecyclerView(mRecyclerView);
        // A blank view serves as the empty view until the first refresh completes. This keeps the
        // "no items" layout from flashing while data is still loading.
        mAdapter.setEmptyView(new View(mContext));
        // Clearing the tag lets the first completed refresh install the real empty layout.
        mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, null);
        // A pull gesture goes through the same refresh path as onResume.
        mRefreshLayout.setOnRefreshListener(()->refresh());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the foreground, which also covers the first
        // display after init.
        refresh();
    }

    private void refresh() {
        // Only switches the spinner on when it is not already spinning. A pull gesture has already
        // started it, so refresh does not restart it.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        if (mAdapter != null) {
            mAdapter.refreshData();
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_msg_systemnotify;
    }
}
