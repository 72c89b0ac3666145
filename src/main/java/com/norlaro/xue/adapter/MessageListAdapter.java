/*
 * Pages a message list with one row type. refreshData resets paging and asks for page 1, whose
 * reply replaces the rows, and convert asks for the next page, which is appended, when a row near
 * the end is bound. refreshCount is captured per request so replies from before the latest refresh
 * are ignored, and the callback gets 0 after a refresh load and 1 after an append. Tapping a row
 * posts a read mark for that message and opens its detail page.
 */
package com.norlaro.xue.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormevan.base.callback.SimpleCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.utils.image.ImageLoadUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.bean.MessageListItemBean;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.page.message.MessageDetailPageActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class MessageListAdapter extends BaseMultiItemQuickAdapter<MessageListItemBean, BaseViewHolder> {

    private RecyclerView mCurrentRecyclerView;
    private int pageIndex;
    private boolean loadMoreFlag = false;
    // Counts refreshes, so a reply to a request sent before the latest refresh is dropped.
    private int refreshCount;

    private boolean isCanLoadMore;//是否可以继续加载更多数据

    private SimpleCallback<Integer> mCallback;

    public MessageListAdapter(SimpleCallback<Integer> callback) {
        super(null);
        mCallback = callback;
        addItemType(0, R.layout.item_message);
    }

    /**
     * loadMoreFlag allows one request at a time; it is cleared in onFinish only when the reply
     * belongs to the latest refresh.
     */
    private synchronized void loadData(boolean isRefresh) {
        if (loadMoreFlag) {
            return;
        }
        loadMoreFlag = true;

        // If refreshData runs before the reply arrives, this captured count no longer matches, so
        // both callbacks return without changing rows or paging state.
        int requestRefreshCount = refreshCount;
        Map<String, String> allParams = RequestParams.morePageParams("" + pageIndex);
        NetUtils.post(BaseConst.messageList(),
                HomePageActivity.class,
                allParams,
                new RequestCallback<BaseModel<ArrayList<MessageListItemBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<ArrayList<MessageListItemBean>> response) {
                        if (requestRefreshCount != refreshCount) {
                            return;
                        }
                        // A null response ends paging and leaves the rows unchanged.
                        if (response == null) {
                            isCanLoadMore = false;
                            return;
                        }
                        ArrayList<MessageListItemBean> dataList = response.getData();
                        // On refresh the page replaces the rows even when it is null or empty; on
                        // load-more a null page adds nothing.
                        if (isRefresh) {
                            setNewData(dataList);
                        } else {
                            if (dataList != null) {
                                addData(dataList);
                            }
                        }
                        pageIndex++;
                        // An empty or missing page stops further loads until the next refresh.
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
    protected void convert(BaseViewHolder helper, MessageListItemBean item) {
        int type = helper.getItemViewType();
        switch (type) {
            case 0:
                // A null or empty image URL falls back to the bundled default avatar.
                if (TextUtils.isEmpty(item.getImg_url())) {
                    ImageLoadUtils.loadCircleHeadImg(helper.getView(R.id.ivUserAvatar), R.drawable.icon_useravatar);
                } else {
                    ImageLoadUtils.loadCircleHeadImg(helper.getView(R.id.ivUserAvatar), item.getImg_url());
                }
                // Status 0 shows the unread dot; any other value hides it.
                helper.setVisible(R.id.redPointTip, item.getStatus() == 0);
                helper.setText(R.id.tvJobName, item.getTitle());
                // send_time is taken by new Date as milliseconds since the epoch and shown as
                // year/month/day.
                helper.setText(R.id.tvMsgTime, StringUtils.date2Str(new Date(item.getSend_time()), "yyyy/MM/dd"));
                helper.setText(R.id.tvJobInfo, item.getMsg());
                helper.itemView.setOnClickListener(v -> {
                    //标记消息已读后打开详情
                    Map<String, String> allParams = RequestParams.baseParams();
                    allParams.put("id", item.getId());
                    // Posted with no callback, so the detail page opens without waiting for the
                    // read mark, and this row's dot is not changed here.
                    NetUtils.post(BaseConst.readMsg(), null, allParams, null);
                    // The detail page gets the resource id, not the message id sent with the read
                    // mark.
                    MessageDetailPageActivity.start(AppUtils.contextToActivity(mContext), item.getResouce_id());
                });
                break;
        }

        // With 40 rows, binding position 30 gives 40 - 30 = 10, so the next page is requested.
        if (isCanLoadMore && getItemCount() >= 10) {//距列表末尾不足10条时触发加载更多
            if (getItemCount() - helper.getAdapterPosition() <= 10) {
                loadData(false);
            }
        }
    }


    public void refreshData() {
        // Bumped first so a reply still pending from before this refresh is dropped, which keeps
        // old pages from being appended to the new list.
        refreshCount++;
        loadMoreFlag = false;
        isCanLoadMore = true;
        pageIndex = 1;
        loadData(true);
    }
}
