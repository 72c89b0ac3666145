/*
 * Full-screen pager for previewing album files, with a check toggle on each page that is capped at
 * a maximum count. The caller's list and GalleryActivity.Callback come in through static fields
 * that start sets, while the start position, the checked count and the limit travel as Intent
 * extras. init reads the extras, shows the count badge, builds the pager and wires the two click
 * handlers. Toggling the tick flips the shown file's checked flag, reports it through
 * onPreviewChanged and keeps currentCheckedCount in step. The done button reports
 * onPreviewComplete and finishes the page.
 */
package com.yanzhenjie.album.exc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.R;
import com.yanzhenjie.album.app.album.GalleryActivity;
import com.lormevan.base.app.BaseActivity;
import com.lormevan.base.callback.SimpleViewPagerAdapterFixedCount;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.image.ImageLoadUtils;

import java.util.ArrayList;

/**
 * 图片查看页面，增加checkbox
 */
public class ExcGalleryAlbumActivity extends BaseActivity {

    private View mBtNext;
    private TextView mTvSelectCount;
    private ViewPager mViewPager;
    private View mCbSelectTip;

    /**
     * currentCheckedCount is the caller's running total of checked files, not just those changed
     * here; it moves by one per toggle and is compared with maxCheckedCount before any new check.
     */
    private int currentPosition, maxCheckedCount, currentCheckedCount;

    /**
     * Passed through static fields rather than the Intent, so the list and callback are shared by
     * reference with the caller; onDestroy clears both when the page finishes.
     */
    public static GalleryActivity.Callback sCallback;
    public static ArrayList<AlbumFile> sAlbumFiles;

    /**
     * The statics are assigned before startActivity so that init and the pager can read them; with
     * a null activity nothing is assigned and whatever the statics held before stays.
     */
    public static void start(Activity activity, int currentPosition, int currentCheckedCount, int maxCount
            , ArrayList<AlbumFile> albumFileList, GalleryActivity.Callback callback) {
        if (activity != null) {
            Intent intent = new Intent(activity, ExcGalleryAlbumActivity.class);
            intent.putExtra("currentPosition", currentPosition);
            intent.putExtra("currentCheckedCount", currentCheckedCount);
            intent.putExtra("maxCheckedCount", maxCount);

            sAlbumFiles = albumFileList;
            sCallback = callback;
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.album_activity_exc_gallery;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 不可以滑动返回
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        // 透明状态栏
        StatusBarUtils.transparencyBar(this);
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));

        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        currentCheckedCount = getIntent().getIntExtra("currentCheckedCount", 0);
        // A missing limit extra allows a single checked file.
        maxCheckedCount = getIntent().getIntExtra("maxCheckedCount", 1);

        // 界面初始化
        refreshCheckedCountTipView();
        initViewPager();
        setClickEvent();
    }

    private void setClickEvent() {
        // 选择按钮
        ((View) mCbSelectTip.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick is flipped first and its new state picks the branch; a check refused by
                // the limit flips it back. Example: with max 3 and count 3, tapping an unchecked
                // page selects the tick, hits 3 >= 3, deselects it and shows the toast without
                // touching the file or the callback.
                mCbSelectTip.setSelected(!mCbSelectTip.isSelected());
                // The pager's current item is used as the index into the shared list, so pages and
                // list entries must line up one to one.
                int curIndex = mViewPager.getCurrentItem();
                AlbumFile albumFile = sAlbumFiles.get(curIndex);

                if (mCbSelectTip.isSelected()) {
                    // 选中
                    if (currentCheckedCount >= maxCheckedCount) {
                        // 超过最大，不能选中
                        mCbSelectTip.setSelected(false);
                        AppUtils.showToastSafe(String.format("最多选择%d个", maxCheckedCount));
                        return;
                    }
                    albumFile.setChecked(true);
                    // The callback runs after the flag is set, so the caller sees the file's new
                    // state.
                    sCallback.onPreviewChanged(albumFile);

                    currentCheckedCount++;
                    refreshCheckedCountTipView();
                } else {
                    // 未选中
                    albumFile.setChecked(false);
                    sCallback.onPreviewChanged(albumFile);

                    currentCheckedCount--;
                    refreshCheckedCountTipView();
                }
            }
        });

        // 点击完成
        mBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, done first checks the page on screen so completion carries
                // a file. Because count is at most 0 here, the inner limit test only refuses when
                // maxCheckedCount is 0 or less; with count 0 and max 1 the file is checked and
                // count becomes 1.
                if (currentCheckedCount <= 0) {
                    mCbSelectTip.setSelected(true);
                    int curIndex = mViewPager.getCurrentItem();
                    AlbumFile albumFile = sAlbumFiles.get(curIndex);

                    if (currentCheckedCount >= maxCheckedCount) {
                        // 超过最大，不能选中
                        mCbSelectTip.setSelected(false);
                        AppUtils.showToastSafe(String.format("最多选择%d个", maxCheckedCount));
                    } else {
                        // 选中
                        albumFile.setChecked(true);
                        sCallback.onPreviewChanged(albumFile);

                        currentCheckedCount++;
                        refreshCheckedCountTipView();
                    }
                }
                // onPreviewComplete runs on every press, after any automatic check, and the finish
                // that follows lets onDestroy clear the statics.
                sCallback.onPreviewComplete();

                finish();
                // Zero for both animations closes the page without a transition.
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * The badge hides when the count is 0 or below and shows the number otherwise; the null guard
     * skips the update while the view is not yet found.
     */
    private void refreshCheckedCountTipView() {
        if (mTvSelectCount == null) return;

        if (currentCheckedCount <= 0) {
            mTvSelectCount.setVisibility(View.GONE);
        } else {
            mTvSelectCount.setVisibility(View.VISIBLE);
            mTvSelectCount.setText(String.valueOf(currentCheckedCount));
        }
    }

    private void initViewPager() {
        // The page count is handed in once from the list size at this moment, 0 when the list is
        // null.
        mViewPager.setAdapter(new SimpleViewPagerAdapterFixedCount(sAlbumFiles == null ? 0 : sAlbumFiles.size()) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates its own image layout, loads the file's path into it and
                // returns the inflated view as the page object.
                AlbumFile albumFile = sAlbumFiles.get(position);
                View contentView = View.inflate(mContext, R.layout.album_item_imageview_zoom, null);
                ImageView imageView = contentView.findViewById(R.id.imageView);
                ImageLoadUtils.loadImg(imageView, albumFile.getPath());
                container.addView(contentView);
                return contentView;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Syncs the tick with the newly shown file's flag, so the next toggle starts from
                // that file's real state.
                AlbumFile albumFile = sAlbumFiles.get(position);
                mCbSelectTip.setSelected(albumFile.isChecked());
            }
        });
        // An out-of-range start position is ignored and the pager stays on page 0. The tick is set
        // directly here because jumping to page 0, which is already current, raises no
        // page-selected event.
        if (sAlbumFiles != null && sAlbumFiles.size() > currentPosition) {
            AlbumFile albumFile = sAlbumFiles.get(currentPosition);
            mCbSelectTip.setSelected(albumFile.isChecked());
            mViewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    protected void findView() {
        mBtNext = findViewById(R.id.btNext);
        mTvSelectCount = findViewById(R.id.tvSelectCount);
        mViewPager = findViewById(R.id.viewPager);
        mCbSelectTip = findViewById(R.id.cbSelectTip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics drops the references to the caller's list and callback once this
        // page is gone; a page recreated after a rotation still needs them.
        if (isFinishing()) {
            sAlbumFiles = null;
            sCallback = null;
        }
    }

}
