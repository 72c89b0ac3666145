/*
 * Shows job search results for one keyword as a paged list. refreshData stores the keyword and
 * fetches page 1, which replaces the list. convert fetches further pages with the same keyword as
 * rows near the end are bound, and appends them. loadMoreFlag allows one request at a time.
 * refreshCount makes replies from an earlier search do nothing, so results for an old keyword
 * never mix into the new list.
 */
package com.norlaro.xue.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormevan.base.callback.SimpleCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.bean.HomeJobListItemBean;
import com.norlaro.xue.page.common.JobDetailPageActivity;
import com.norlaro.xue.page.home.HomePageActivity;

import java.util.ArrayList;
import java.util.Map;

public class SearchResultJobListAdapter extends BaseMultiItemQuickAdapter<HomeJobListItemBean, BaseViewHolder> {

    private RecyclerView mCurrentRecyclerView;
    private SimpleCallback<Integer> mCallback;
    /**
     * Holds the next page to request. refreshData sets it to 1, and every non-null reply raises
     * it, even an empty one.
     */
    private int pageIndex;
    private boolean isCanLoadMore;
    private boolean loadMoreFlag = false;
    // Counts refreshes, so a reply to a request sent before the latest refresh is dropped.
    private int refreshCount;
    private String mSearchKey;

    public SearchResultJobListAdapter(SimpleCallback<Integer> callback) {
        super(null);
        mCallback = callback;
        addItemType(0, R.layout.item_home_joblist);
    }

    private synchronized void loadData(boolean isRefresh) {
        if (loadMoreFlag) {
            return;
        }
        loadMoreFlag = true;

        int requestRefreshCount = refreshCount;
        Map<String, String> param = RequestParams.morePageParams("" + pageIndex);
        // The keyword is read from mSearchKey when each request is sent, so every later page uses
        // the key stored by the last refreshData.
        param.put("keyword", StringUtils.checkStrEmpty(mSearchKey));
        NetUtils.post(BaseConst.jobList(), HomePageActivity.class, param, new RequestCallback<BaseModel<ArrayList<HomeJobListItemBean>>>() {

            @Override
            public void onSuccess(BaseModel<ArrayList<HomeJobListItemBean>> result) {
                // Without this check, a slow reply for an earlier keyword could replace or extend
                // the current results.
                if (requestRefreshCount != refreshCount) {
                    return;
                }
                if (result == null) {
                    isCanLoadMore = false;
                    return;
                }

                ArrayList<HomeJobListItemBean> data = result.getData();
                if (isRefresh) {
                    // A refresh replaces the whole list, so results from the previous search are
                    // dropped.
                    setNewData(data);
                } else if (data != null) {
                    addData(data);
                }

                pageIndex++;
                isCanLoadMore = (data != null && data.size() > 0);
            }

            @Override
            public void onFinish() {
                if (requestRefreshCount != refreshCount) {
                    return;
                }
                loadMoreFlag = false;

                if (mCallback != null) {
                    mCallback.callback(isRefresh ? 0 : 1);
                }
            }
        });

    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeJobListItemBean mo) {
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.tvJobName, mo.getProduct_name());
            helper.setText(R.id.tvJobAddress, mo.getRecruit_addres());
            helper.setText(R.id.tvTagTip1, mo.getSettlement());
            helper.setText(R.id.tvTagTip2, mo.getRecruitment());
            helper.setText(R.id.tvPriceInfo, String.format("%s%s", mo.getRemuneration(), mo.getRemuneration_type()));
            // Details open by the item's id, and a click anywhere on the row opens them.
            helper.itemView.setOnClickListener(v -> JobDetailPageActivity.start(AppUtils.contextToActivity(mContext), mo.getId()));
        }

        // Load the next page when the bound item is within the last 10 positions
        if (isCanLoadMore && getItemCount() >= 10) {
            // With 20 items, binding position 10 gives 20 - 10 = 10 and starts a load, while
            // position 9 gives 11 and does not. A result list of fewer than 10 items never loads
            // more.
            if ((getItemCount() - helper.getAdapterPosition()) <= 10) {
                loadData(false);
            }
        }
    }

    public void refreshData(String searchKey) {
        refreshCount++;
        // The key must be stored before loading, because loadData reads it from this field.
        mSearchKey = searchKey;
        loadMoreFlag = false;
        isCanLoadMore = true;
        pageIndex = 1;
        loadData(true);
    }
}
