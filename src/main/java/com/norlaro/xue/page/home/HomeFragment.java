/*
 * Shows the home job list in a vertical RecyclerView under a pull-to-refresh layout, with a search
 * button that opens the job search page. The base fragment calls initLayoutId, findView and init
 * in turn, and init wires the list and starts the first load. refresh turns the spinner on and
 * asks the adapter to reload, and the adapter's callback with 0 turns the spinner off again.
 */
package com.norlaro.xue.page.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.jxzp.R;
import com.norlaro.xue.adapter.HomeJobListAdapter;
import com.norlaro.xue.application.ExcBaseFragment;
import com.norlaro.xue.page.common.SearchJobPageActivity;

/**
 * 首页招聘信息
 *
 */
public class HomeFragment extends ExcBaseFragment {
    private ImageView mBtSearch;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * The adapter loads the data itself and reports back through the callback given in
     * initPageInfo.
     */
    private HomeJobListAdapter mAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findView(View rootView) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mBtSearch = findViewById(R.id.btSearch);
    }

    @Override
    protected void init() {
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo() {
        mRefreshLayout.setOnRefreshListener(this::refresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Only the value 0 is handled, and any other callback value leaves the spinner as it is.
        mAdapter = new HomeJobListAdapter(integer -> {
            if (integer == 0) {//加载结束
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        // The adapter is bound to this list before the first refresh below.
        mAdapter.bindToRecyclerView(mRecyclerView);

        // The list loads once at init, not each time the fragment is shown.
        refresh();

        ViewUtils.setScaleClickCallback(mBtSearch, view -> {
            SearchJobPageActivity.start(mContext);
        });
    }

    private void refresh() {
        // The spinner is only switched on when it is off, so a pull gesture and a direct call both
        // end in the same state.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }

        // The refresh listener is set before the adapter is created, so this guard covers a
        // refresh that arrives in that gap.
        if (mAdapter != null) {
            mAdapter.refreshData();
        }
    }
}
