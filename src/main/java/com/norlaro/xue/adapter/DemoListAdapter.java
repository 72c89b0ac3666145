/*
 * Fills a one-type list with placeholder rows, ten per load, added after a 200 ms delay posted to
 * the handler from AppUtils. refreshData resets paging and replaces the rows, and convert starts
 * the next load when a row near the end is bound. Each finished load reports 0 to the callback
 * after a refresh and 1 after an append.
 */
package com.norlaro.xue.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormevan.base.callback.SimpleCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.jxzp.R;
import com.norlaro.xue.bean.DemoItemBean;

import java.util.ArrayList;
import java.util.List;

public class DemoListAdapter extends BaseMultiItemQuickAdapter<DemoItemBean, BaseViewHolder> {

    private RecyclerView mCurrentRecyclerView;
    private int pageIndex;
    private boolean loadMoreFlag = false;

    private boolean isCanLoadMore;//是否可以继续加载更多数据

    private SimpleCallback<Integer> mCallback;

    public DemoListAdapter(SimpleCallback<Integer> callback) {
        super(null);
        mCallback = callback;
        addItemType(0, R.layout.item_demo);
    }

    /**
     * loadMoreFlag allows only one pending load; a call made while it is set returns at once, and
     * the flag is cleared only inside the delayed task.
     */
    private synchronized void loadData(boolean isRefresh) {
        if (loadMoreFlag) {
            return;
        }
        loadMoreFlag = true;

        AppUtils.getHandler().postDelayed(() -> {
            List<DemoItemBean> dataList = new ArrayList<>();
            //生成示例数据
            for (int i = 0; i < 10; i++) {
                dataList.add(new DemoItemBean(0));
            }

            if (isRefresh) {
                setNewData(dataList);
                if (mCallback != null) {
                    mCallback.callback(0);
                }
            } else {
                addData(dataList);
                if (mCallback != null) {
                    mCallback.callback(1);
                }
            }
            pageIndex++;
            // Paging stops at 50 rows: after five loads of ten the size reaches 50 and
            // isCanLoadMore turns false.
            isCanLoadMore = getData().size() >= 50 ? false : true;
            loadMoreFlag = false;
        }, 200);


    }

    @Override
    protected void convert(BaseViewHolder helper, DemoItemBean item) {
        int type = helper.getItemViewType();
        switch (type) {
            case 0:
                break;
        }
        // With 30 rows, binding position 20 gives 30 - 20 = 10, so the next page is requested.
        if (isCanLoadMore && getItemCount() >= 10) {//距列表末尾不足10条时触发加载更多
            if (getItemCount() - helper.getAdapterPosition() <= 10) {
                loadData(false);
            }
        }
    }



    public void refreshData() {
        // Clearing the flag lets the refresh start even while an earlier delayed load is still
        // pending.
        loadMoreFlag = false;
        isCanLoadMore = true;
        pageIndex = 1;
        loadData(true);
    }
}
