/*
 * Shows a home job list whose first row, of type 1, is a header with a banner pager and three
 * job-type buttons, followed by job rows of type 0. A refresh first posts the banner request,
 * which resets the list to the header alone or to empty. That request's onFinish then asks for the
 * first job page, and convert asks for later pages when a bound row is near the end. refreshCount
 * tags each job request so replies from before the latest refresh are ignored. isFirstLoadHead is
 * passed from the banner step to the job step, so the callback gets 0 for the first load after a
 * refresh and 1 for later appends.
 */
package com.norlaro.xue.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tmall.ultraviewpager.UltraViewPager;
import com.lormevan.base.callback.SimpleCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.image.ImageLoadUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.bean.HomeBannerItemBean;
import com.norlaro.xue.bean.HomeJobListItemBean;
import com.norlaro.xue.page.common.JobDetailPageActivity;
import com.norlaro.xue.page.common.JobListByTypePageActivity;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.widget.ExcTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeJobListAdapter extends BaseMultiItemQuickAdapter<HomeJobListItemBean, BaseViewHolder> {

    private RecyclerView mCurrentRecyclerView;
    private int pageIndex;
    private boolean loadMoreFlag = false;
    // Counts refreshes, so a reply to a request sent before the latest refresh is dropped.
    private int refreshCount;

    private boolean isCanLoadMore;//是否可以继续加载更多数据

    /**
     * Banner entries from the last reply that carried non-null data; a failed request leaves
     * earlier entries in place, and both the header row and its pager read this list.
     */
    private ArrayList<HomeBannerItemBean> mHomeBannerDataInfo;

    private SimpleCallback<Integer> mCallback;

    public HomeJobListAdapter(SimpleCallback<Integer> callback) {
        super(null);
        mCallback = callback;
        addItemType(1, R.layout.item_home_joblist_head);
        addItemType(0, R.layout.item_home_joblist);
    }

    /**
     * Handles both kinds of load; loadMoreFlag lets one request chain run at a time, and calls
     * made while it is set are dropped. With isRefresh true, only the banner request is posted
     * here, and the first job page is requested from its onFinish.
     */
    private synchronized void loadData(boolean isRefresh) {
        if (loadMoreFlag) {
            return;
        }
        loadMoreFlag = true;

        if (isRefresh) {
            Map<String, String> allParams = RequestParams.baseParams();
            NetUtils.post(BaseConst.homeBanner(),
                    HomePageActivity.class,
                    allParams,
                    new RequestCallback<BaseModel<ArrayList<HomeBannerItemBean>>>() {
                        @Override
                        public void onSuccess(BaseModel<ArrayList<HomeBannerItemBean>> response) {
                            // When the banner request fails or has no data, no header is added and
                            // the old rows are cleared, so the first job page replaces the list.
                            List<HomeJobListItemBean> dataList = new ArrayList<>();
                            if (response != null) {
                                if (response.getData() != null) {
                                    mHomeBannerDataInfo = response.getData();
                                    HomeJobListItemBean headItemBean = new HomeJobListItemBean(1);
                                    dataList.add(headItemBean);
                                }
                            }
                            setNewData(dataList);
                        }

                        @Override
                        public void onError(Throwable e, String code) {
                            // On failure the list is emptied, and the job request from onFinish
                            // then fills it with the first page and no header.
                            setNewData(null);
                        }

                        @Override
                        public void onFinish() {
                            // The flag must be cleared before calling loadData(false), or that
                            // call would return at once and no job page would be requested.
                            loadMoreFlag = false;
                            loadData(false);
                            // Marks the job load just started as the one after a refresh; the job
                            // request's onFinish reports 0 for it and clears the mark.
                            isFirstLoadHead = true;
                        }
                    });
            return;
        }

        // Captures the refresh count at send time; if refreshData runs before the reply, the
        // counts differ, and onSuccess and onFinish both return without touching rows, paging
        // state or loadMoreFlag.
        int requestRefreshCount = refreshCount;
        Map<String, String> allParams = RequestParams.morePageParams("" + pageIndex);
        NetUtils.post(BaseConst.jobList(),
                HomePageActivity.class,
                allParams,
                new RequestCallback<BaseModel<ArrayList<HomeJobListItemBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<ArrayList<HomeJobListItemBean>> response) {
                        if (requestRefreshCount != refreshCount) {
                            return;
                        }
                        // A null response ends paging and leaves the rows as they are.
                        if (response == null) {
                            isCanLoadMore = false;
                            return;
                        }
                        ArrayList<HomeJobListItemBean> dataList = response.getData();
                        // This path always runs with isRefresh false, so the list size decides
                        // instead. An empty list, left by a failed banner or one with no data,
                        // takes the page as new data, while a list holding the header gets the
                        // page appended after it.
                        if (getData().size() <= 0) {
                            setNewData(dataList);
                        } else {
                            if (dataList != null) {
                                addData(dataList);
                            }
                        }
                        pageIndex++;
                        // An empty or missing page ends paging; no page size is checked, so one
                        // more request is made after the last non-empty page.
                        isCanLoadMore = dataList != null && dataList.size() > 0;
                    }

                    @Override
                    public void onFinish() {
                        if (requestRefreshCount != refreshCount) {
                            return;
                        }
                        loadMoreFlag = false;
                        if (mCallback != null) {
                            mCallback.callback(isFirstLoadHead ? 0 : 1);
                        }
                        isFirstLoadHead = false;
                    }
                });


    }

    /**
     * Set in the banner step of a refresh and cleared by the next job onFinish that passes the
     * refresh check.
     */
    private boolean isFirstLoadHead;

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
            case 1:
                View topView = helper.getView(R.id.headTop);
                // The header area is hidden when no banner entries are kept, but the three type
                // buttons below are bound either way.
                if (mHomeBannerDataInfo != null && mHomeBannerDataInfo.size() > 0) {
                    topView.setVisibility(View.VISIBLE);
                    UltraViewPager bannerView = helper.getView(com.lormevan.base.R.id.viewPager);
                    ExcTextView tvJobTitle = helper.getView(R.id.tvJobTitle);
                    ExcTextView tvJobInfo = helper.getView(R.id.tvJobInfo);
                    View btZhaoPin = helper.getView(R.id.btJoinNow);
                    ViewUtils.setScaleClickCallback(btZhaoPin, v -> {
                        // Looks up the banner entry at the pager's current index when tapped and
                        // opens the job with its p_id.
                        HomeBannerItemBean indexItemBean = mHomeBannerDataInfo.get(bannerView.getCurrentItem());
                        JobDetailPageActivity.start(AppUtils.contextToActivity(mContext), indexItemBean.getP_id());
                    });
                    bannerView.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
                    // A new pager adapter and indicator are built each time the header row is
                    // bound. Pages are inflated on demand and removed in destroyItem, and
                    // isViewFromObject matches the inflated view itself.
                    bannerView.setAdapter(new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return mHomeBannerDataInfo == null ? 0 : mHomeBannerDataInfo.size();
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            View view = View.inflate(mContext, R.layout.item_home_banner, null);
                            HomeBannerItemBean indexItemBean = mHomeBannerDataInfo.get(position);
                            ImageView ivContent = view.findViewById(R.id.ivContent);
                            ImageLoadUtils.loadImg(ivContent, indexItemBean.getThumb());
                            container.addView(view);
                            return view;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView((View) object);
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }
                    });
                    bannerView.initIndicator();
                    bannerView.getIndicator()
                            .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                            .setFocusColor(AppUtils.getColor(com.lormevan.base.R.color.white))
                            .setNormalColor(AppUtils.getColor(com.lormevan.base.R.color.color_white_a40))
                            .setRadius(AppUtils.getDimens(com.lormevan.base.R.dimen.dp_3))
                            .setMargin(0, 0, 0, BaseConst.dp10)
                            .setIndicatorPadding(AppUtils.getDimens(R.dimen.dp_10))
                            .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                            .build();
                    // The custom scroller sets the page-change duration to 2000, and
                    // setAutoScroll(4500) sets the interval between automatic turns, with the loop
                    // wrapping from the last banner back to the first.
                    ViewUtils.ViewPagerScroller viewPagerScroller = new ViewUtils.ViewPagerScroller(mContext);
                    viewPagerScroller.setScrollDuration(2000);
                    viewPagerScroller.initViewPagerScroll(bannerView.getViewPager());
                    bannerView.setInfiniteLoop(true);
                    bannerView.setAutoScroll(4500);
                } else {
                    topView.setVisibility(View.GONE);
                }
                // Each button opens the type list with a fixed type code passed as a string: "1",
                // "2" or "3".
                ViewUtils.setScaleClickCallback(helper.getView(R.id.btJobTypeTip1), v -> {
                    JobListByTypePageActivity.start(AppUtils.contextToActivity(mContext), "1");
                });
                ViewUtils.setScaleClickCallback(helper.getView(R.id.btJobTypeTip2), v -> {
                    JobListByTypePageActivity.start(AppUtils.contextToActivity(mContext), "2");
                });
                ViewUtils.setScaleClickCallback(helper.getView(R.id.btJobTypeTip3), v -> {
                    JobListByTypePageActivity.start(AppUtils.contextToActivity(mContext), "3");
                });

                break;
        }

        // The header counts in getItemCount, so with a header and 20 jobs, binding position 11
        // gives 21 - 11 = 10 and the next page is requested.
        if (isCanLoadMore && getItemCount() >= 10) {//距列表末尾不足10条时触发加载更多
            if (getItemCount() - helper.getAdapterPosition() <= 10) {
                loadData(false);
            }
        }
    }


    public void refreshData() {
        // Bumping the count first makes any job reply still pending from before this refresh be
        // ignored.
        refreshCount++;
        // Cleared so this refresh starts even while a load is pending; that load's reply is then
        // dropped by the count check.
        loadMoreFlag = false;
        isCanLoadMore = true;
        pageIndex = 1;
        loadData(true);
    }
}
