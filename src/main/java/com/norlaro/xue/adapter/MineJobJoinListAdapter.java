/*
 * Fetches a paged list of job entries from the join-list endpoint, with order_status 0, and lets
 * each entry be cancelled. refreshData starts again at page 1 and replaces the list. convert asks
 * for the next page as rows near the end are bound, and that page is appended. loadMoreFlag keeps
 * one request running at a time, and refreshCount makes replies from before the latest refresh do
 * nothing. After each current non-null load and each successful cancel, the list size is posted as
 * a string on the default EventBus under EVENT_MINEPAGE_JOBTYPE1_TIP.
 */
package com.norlaro.xue.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormevan.base.app.BaseEvent;
import com.lormevan.base.callback.SimpleCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.bean.JobDetailInfoBean;
import com.norlaro.xue.page.common.JobDetailPageActivity;
import com.norlaro.xue.page.mine.MineJobJoinListPageActivity;
import com.norlaro.xue.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MineJobJoinListAdapter extends BaseMultiItemQuickAdapter<JobDetailInfoBean, BaseViewHolder> {

    private RecyclerView mCurrentRecyclerView;
    private SimpleCallback<Integer> mCallback;
    /**
     * Holds the next page to request. refreshData sets it to 1, and every non-null reply raises
     * it, even an empty one.
     */
    private int pageIndex;
    /**
     * Stays true until a page comes back null or empty. While it is false, convert asks for no
     * more pages.
     */
    private boolean isCanLoadMore;
    private boolean loadMoreFlag = false;
    // Counts refreshes, so a reply to a request sent before the latest refresh is dropped.
    private int refreshCount;

    public MineJobJoinListAdapter(SimpleCallback<Integer> callback) {
        super(null);
        mCallback = callback;
        addItemType(0, R.layout.item_mine_joblist);
    }

    private synchronized void loadData(boolean isRefresh) {
        if (loadMoreFlag) {
            return;
        }
        loadMoreFlag = true;

        int requestRefreshCount = refreshCount;
        Map<String, String> param = RequestParams.morePageParams("" + pageIndex);
        // This filter is sent with every page, including refreshes, along with the paging
        // parameters.
        param.put("order_status", "0");
        NetUtils.post(BaseConst.mineJoinJobList(), MineJobJoinListPageActivity.class, param,
                new RequestCallback<BaseModel<ArrayList<JobDetailInfoBean>>>() {

                    @Override
                    public void onSuccess(BaseModel<ArrayList<JobDetailInfoBean>> result) {
                        if (requestRefreshCount != refreshCount) {
                            return;
                        }
                        if (result == null) {
                            // A null reply stops further loads. It posts no count and leaves the
                            // list as it was.
                            isCanLoadMore = false;
                            return;
                        }

                        ArrayList<JobDetailInfoBean> data = result.getData();
                        if (isRefresh) {
                            setNewData(data);
                        } else if (data != null) {
                            addData(data);
                        }

                        // The count is the size of the whole list after this page. For example, 20
                        // rows plus a page of 10 posts "30", not the page size.
                        EventBus.getDefault().post(new BaseEvent(BaseConst.EVENT_MINEPAGE_JOBTYPE1_TIP, MineJobJoinListAdapter.this.getData().size() + ""));

                        pageIndex++;
                        isCanLoadMore = (data != null && data.size() > 0);
                    }

                    @Override
                    public void onFinish() {
                        if (requestRefreshCount != refreshCount) {
                            return;
                        }
                        // A stale request leaves loadMoreFlag alone, because refreshData cleared
                        // it and the newer request set it again.
                        loadMoreFlag = false;

                        if (mCallback != null) {
                            mCallback.callback(isRefresh ? 0 : 1);
                        }
                    }
                });
    }

    @Override
    protected void convert(BaseViewHolder helper, final JobDetailInfoBean mo) {
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.tvJobName, mo.getProduct_name());
            // The address is shown as it is, with no wording for an empty value.
            helper.setText(R.id.tvJobAddress, mo.getRecruit_addres());
            helper.setText(R.id.tvTagTip1, mo.getSettlement());
            helper.setText(R.id.tvTagTip2, mo.getRecruitment());
            helper.setText(R.id.tvPriceInfo, String.format("%s%s", mo.getRemuneration(), mo.getRemuneration_type()));

            ViewUtils.setScaleClickCallback(helper.getView(R.id.itemContentHolderLayout),
                    view ->  JobDetailPageActivity.start(AppUtils.contextToActivity(mContext), mo.getPid()));

            ViewUtils.setScaleClickCallback(helper.getView(R.id.btDelete), (view) -> {
                Map<String, String> param = RequestParams.baseParams();
                // Cancelling sends the entry's oid, while opening its details uses pid.
                param.put("oid", mo.getOid());

                DialogUtils.showLoadingDialog(mContext);
                NetUtils.post(BaseConst.cancelJobJoin(), MineJobJoinListPageActivity.class, param, new RequestCallback<BaseModel>() {

                    @Override
                    public void onSuccess(BaseModel result) {
                        // The row is found by its item when the request succeeds, since the list
                        // may have changed meanwhile.
                        int adapterPosition = getData().indexOf(mo);
                        if (adapterPosition >= 0) {
                            remove(adapterPosition);
                        }

                        // This is posted even when the row was not found, so the same count can be
                        // sent again.
                        EventBus.getDefault().post(new BaseEvent(BaseConst.EVENT_MINEPAGE_JOBTYPE1_TIP, MineJobJoinListAdapter.this.getData().size() + ""));
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog();
                    }
                });
            });
        }

        // Load the next page when the bound item is within the last 10 positions
        if (isCanLoadMore && getItemCount() >= 10) {
            // With 20 items, binding position 10 gives 20 - 10 = 10 and starts a load, while
            // position 9 gives 11 and does not. A list of fewer than 10 items never loads more.
            if ((getItemCount() - helper.getAdapterPosition()) <= 10) {
                loadData(false);
            }
        }
    }

    public void refreshData() {
        // Raising refreshCount first makes any reply still pending be ignored. Clearing
        // loadMoreFlag lets this request go out even while an older one is still running.
        refreshCount++;
        loadMoreFlag = false;
        isCanLoadMore = true;
        pageIndex = 1;
        loadData(true);
    }
}
