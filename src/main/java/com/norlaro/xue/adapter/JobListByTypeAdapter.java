/*
 * Pages a job list filtered by a type code, with one row type. refreshData stores the type, resets
 * paging and requests page 1, whose reply replaces the rows. convert asks for later pages, which
 * are appended, when a row near the end is bound. refreshCount is captured per request so replies
 * from before the latest refresh are dropped, and the callback gets 0 after a refresh load and 1
 * after an append.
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

public class JobListByTypeAdapter extends BaseMultiItemQuickAdapter<HomeJobListItemBean, BaseViewHolder> {

    private RecyclerView mCurrentRecyclerView;
    private int pageIndex;
    private boolean loadMoreFlag = false;
    // Counts refreshes, so a reply to a request sent before the latest refresh is dropped.
    private int refreshCount;

    private boolean isCanLoadMore;//是否可以继续加载更多数据
    private String mJobType;

    private SimpleCallback<Integer> mCallback;

    public JobListByTypeAdapter(SimpleCallback<Integer> callback) {
        super(null);
        mCallback = callback;
        addItemType(0, R.layout.item_home_joblist);
    }

    /**
     * loadMoreFlag allows one request at a time and is cleared in onFinish; a dropped stale reply
     * does not clear it, so the flag stays with the request that refreshData started.
     */
    private synchronized void loadData(boolean isRefresh) {
        if (loadMoreFlag) {
            return;
        }
        loadMoreFlag = true;

        int requestRefreshCount = refreshCount;
        Map<String, String> allParams = RequestParams.morePageParams("" + pageIndex);
        // The type code is sent with every page request, so paging stays within the type set at
        // the last refresh.
        allParams.put("type", StringUtils.checkStrEmpty(mJobType));
        NetUtils.post(BaseConst.jobList(),
                HomePageActivity.class,
                allParams,
                new RequestCallback<BaseModel<ArrayList<HomeJobListItemBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<ArrayList<HomeJobListItemBean>> response) {
                        if (requestRefreshCount != refreshCount) {
                            return;
                        }
                        if (response == null) {
                            isCanLoadMore = false;
                            return;
                        }
                        ArrayList<HomeJobListItemBean> dataList = response.getData();
                        // The choice between replacing and appending follows isRefresh, so a
                        // refresh replaces the rows even when the page is null or empty.
                        if (isRefresh) {
                            setNewData(dataList);
                        } else {
                            if (dataList != null) {
                                addData(dataList);
                            }
                        }
                        pageIndex++;
                        // A page with no rows ends paging until the next refresh.
                        isCanLoadMore = dataList != null && dataList.size() > 0;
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
    protected void convert(BaseViewHolder helper, HomeJobListItemBean item) {
        int type = helper.getItemViewType();
        switch (type) {
            case 0:
                helper.setText(R.id.tvJobName, item.getProduct_name());
                helper.setText(R.id.tvJobAddress, item.getRecruit_addres());
                helper.setText(R.id.tvTagTip1, item.getSettlement());
                helper.setText(R.id.tvTagTip2, item.getRecruitment());
                helper.setText(R.id.tvPriceInfo, String.format("%s%s", item.getRemuneration(), item.getRemuneration_type()));
                helper.itemView.setOnClickListener(v -> {
                    JobDetailPageActivity.start(AppUtils.contextToActivity(mContext), item.getId());
                });
                break;
        }

        // With 25 rows, binding position 15 gives 25 - 15 = 10, so the next page is requested.
        if (isCanLoadMore && getItemCount() >= 10) {//距列表末尾不足10条时触发加载更多
            if (getItemCount() - helper.getAdapterPosition() <= 10) {
                loadData(false);
            }
        }
    }


    public void refreshData(String jobType) {
        // Bumped first so any reply still pending from the previous type is ignored rather than
        // mixed into the new list.
        refreshCount++;
        // Set before loadData, which reads it when building the request parameters.
        mJobType = jobType;
        loadMoreFlag = false;
        isCanLoadMore = true;
        pageIndex = 1;
        loadData(true);
    }
}
