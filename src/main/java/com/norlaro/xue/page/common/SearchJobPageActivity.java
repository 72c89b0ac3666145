/*
 * Job search screen whose one button acts as both cancel and search. A text watcher marks the
 * button selected and labels it "搜索" when the field has text, and "取消" when it is empty. search()
 * finishes the screen when the button is not selected; otherwise it stores the trimmed key and
 * calls refresh, which shows the spinner and asks the adapter to load results for that key. The
 * adapter reports back through doCallback. Type 0 stops the spinner and, the first time, swaps the
 * blank placeholder for the real empty layout, tracked by a tag on the RecyclerView.
 */
package com.norlaro.xue.page.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormevan.base.callback.SimpleTextChangeListener;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.jxzp.R;
import com.norlaro.xue.adapter.SearchResultJobListAdapter;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.widget.ExcEditTextView;
import com.norlaro.xue.widget.ExcTextView;

import java.util.Collections;
import java.util.List;

/**
 * 工作搜索
 */
public class SearchJobPageActivity extends ExcBaseActivity {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SearchResultJobListAdapter mAdapter;
    private ExcEditTextView mEtSearchContent;
    private ExcTextView mBtSearch;

    @Override
    protected void findView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEtSearchContent = findViewById(R.id.etSearchContent);
        mBtSearch = findViewById(R.id.btSearch);
    }

    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, SearchJobPageActivity.class));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_job_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo() {
        // The field starts empty and the button unselected, so the first label is cancel.
        mBtSearch.setText("取消");

        mEtSearchContent.requestFocus();
        mEtSearchContent.addTextChangedListener(new SimpleTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBtSearch.setSelected(mEtSearchContent.length() > 0);
                mBtSearch.setText(mBtSearch.isSelected() ? "搜索" : "取消");
            }
        });

        // The keyboard search action runs the same search and hides the keyboard; returning true
        // consumes only that action.
        mEtSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                AppUtils.hideSoftInput(mContext, mEtSearchContent);
                return true;
            }
            return false;
        });
        ViewUtils.setScaleClickCallback(mBtSearch, v -> search());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchResultJobListAdapter(this::doCallback);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // A blank view is the empty view, so an empty list shows nothing before any search, and
        // the cleared tag lets doCallback replace it later.
        mAdapter.setEmptyView(new View(mContext));
        mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, null);
        mRefreshLayout.setOnRefreshListener(this::refresh);
    }

    private String mSearchKey;

    private void search() {
        if (!mBtSearch.isSelected()) {
            finish();
        } else {
            // The key is kept in a field so pull-to-refresh reloads the last searched key, not the
            // current text.
            mSearchKey = AppUtils.getStrByTextView(mEtSearchContent, "").trim();
            // When checkStrByTextView returns true, no refresh runs.
            if (AppUtils.checkStrByTextView(mSearchKey, mEtSearchContent, "请输入关键字")) {
                return;
            }
            refresh();
        }
    }

    private void refresh() {
        // Pull-to-refresh before any search has no key, so it only stops the spinner.
        if (TextUtils.isEmpty(mSearchKey)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // Sets the spinner only when a pull gesture has not already started it.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        if (mAdapter != null) {
            mAdapter.refreshData(mSearchKey);
        }
    }

    /**
     * Only type 0 is handled; other values are ignored.
     */
    private void doCallback(int type) {
        if (type == 0) {
            if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // The tag becomes true after the first swap, so the empty layout is inflated only
            // once.
            if (mRecyclerView.getTag(R.id.RecyclerViewEmptyTip) == null) {
                mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, true);
                View emptyView = View.inflate(mContext, R.layout.item_list_empty, null);
                mAdapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    protected List<View> getClickOutCloseSoftInputViewList() {
        // The search field is the only view passed to the base class for closing the keyboard on
        // outside taps.
        return Collections.singletonList(mEtSearchContent);
    }
}
