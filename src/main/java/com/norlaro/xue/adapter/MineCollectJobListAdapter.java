/*
 * Shows the collected jobs fetched from the server as a paged list, and lets each row be dropped
 * from the collection. refreshData starts again at page 1 and replaces the list. convert asks for
 * the next page as rows near the end are bound, and that page is appended. loadMoreFlag keeps one
 * page request running at a time. refreshCount makes replies from before the latest refresh do
 * nothing. When a current request finishes, the callback gets 0 for a refresh or 1 for a load of
 * more.
 */
package com.norlaro.xue.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.norlaro.xue.page.mine.MineCollectJobListPageActivity;
import com.norlaro.xue.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Map;

public class MineCollectJobListAdapter extends BaseMultiItemQuickAdapter<JobDetailInfoBean, BaseViewHolder> {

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

    /**
     * The list starts empty. Only view type 0 is mapped to a layout, and convert fills views for
     * that type only.
     */
    public MineCollectJobListAdapter(SimpleCallback<Integer> callback) {
        super(null);
        mCallback = callback;
        addItemType(0, R.layout.item_mine_joblist);
    }

    private synchronized void loadData(boolean isRefresh) {
        if (loadMoreFlag) {
            return;
        }
        loadMoreFlag = true;

        // Each request captures this value, so its callbacks can tell whether a refresh happened
        // after it was sent.
        int requestRefreshCount = refreshCount;
        Map<String, String> param = RequestParams.morePageParams("" + pageIndex);
        NetUtils.post(BaseConst.mineCollectJobList(), MineCollectJobListPageActivity.class, param,
                new RequestCallback<BaseModel<ArrayList<JobDetailInfoBean>>>() {

                    @Override
                    public void onSuccess(BaseModel<ArrayList<JobDetailInfoBean>> result) {
                        if (requestRefreshCount != refreshCount) {
                            return;
                        }
                        if (result == null) {
                            // A null reply stops further loads but leaves the list and the page
                            // number unchanged.
                            isCanLoadMore = false;
                            return;
                        }

                        ArrayList<JobDetailInfoBean> data = result.getData();
                        if (isRefresh) {
                            // A refresh replaces the whole list, so rows from earlier pages are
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
                        // A stale request leaves loadMoreFlag alone, because refreshData cleared
                        // it and the newer request set it again.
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
    protected void convert(BaseViewHolder helper, final JobDetailInfoBean mo) {
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.tvJobName, mo.getProduct_name());
            // An empty address shows the fixed wording. Any other value, including null, is shown
            // as it is.
            helper.setText(R.id.tvJobAddress, TextUtils.equals("", mo.getRecruit_addres()) ? "不限地点" : mo.getRecruit_addres());
            helper.setText(R.id.tvTagTip1, mo.getSettlement());
            helper.setText(R.id.tvTagTip2, mo.getRecruitment());
            helper.setText(R.id.tvPriceInfo, String.format("%s%s", mo.getRemuneration(), mo.getRemuneration_type()));

            ViewUtils.setScaleClickCallback(helper.getView(R.id.itemContentHolderLayout),
                    view -> JobDetailPageActivity.start(AppUtils.contextToActivity(mContext), mo.getPid()));

            TextView tvDelete = helper.getView(R.id.btDelete);
            tvDelete.setText("取消");
            ViewUtils.setScaleClickCallback(tvDelete, (view) -> {
                Map<String, String> param = RequestParams.baseParams();
                param.put("pid", mo.getPid());

                // The dialog is closed in onFinish below, but the row is removed only in
                // onSuccess.
                DialogUtils.showLoadingDialog(mContext);
                NetUtils.post(BaseConst.jobCollect(false), MineCollectJobListPageActivity.class, param, new RequestCallback<BaseModel>() {

                    @Override
                    public void onSuccess(BaseModel result) {
                        // The row is found by its item when the request succeeds, since the list
                        // may have changed meanwhile.
                        int adapterPosition = getData().indexOf(mo);
                        if (adapterPosition >= 0) {
                            remove(adapterPosition);
                        }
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
        // Raising refreshCount first makes any reply still pending for the old list be ignored.
        // Clearing loadMoreFlag lets this request go out even while an older one is still running.
        refreshCount++;
        loadMoreFlag = false;
        isCanLoadMore = true;
        pageIndex = 1;
        loadData(true);
    }
}
