/*
 * Read-only full-screen pager over an image list received as a Serializable Intent extra, with a
 * "n/total" label for the page shown. start packs the start position and the list; init reads
 * them, finds the label and builds the pager, which opens on the requested page when it is in
 * range.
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
import com.lormevan.base.app.BaseActivity;
import com.lormevan.base.callback.SimpleViewPagerAdapterFixedCount;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.image.ImageLoadUtils;

import java.util.ArrayList;

/**
 * 图片查看页面，仅查看
 */
public class ExcGalleryAlbumOnlyLookActivity extends BaseActivity {

    private TextView mTvCurrentIndex;
    private ViewPager mViewPager;

    private int currentPosition;
    public ArrayList<AlbumFile> mAlbumFiles;

    public static void start(Activity activity, int position, ArrayList<AlbumFile> albumFiles) {
        if (activity != null) {
            Intent intent = new Intent(activity, ExcGalleryAlbumOnlyLookActivity.class);
            intent.putExtra("currentPosition", position);
            intent.putExtra("imageList", albumFiles);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.album_activity_exc_gallery_onlylook;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 不可以滑动返回
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        // 透明状态栏
        StatusBarUtils.transparencyBar(this);
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));

        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        try {
            // If reading or casting the extra fails, the error is logged and mAlbumFiles stays
            // null, which gives the pager zero pages.
            mAlbumFiles = (ArrayList<AlbumFile>) getIntent().getSerializableExtra("imageList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTvCurrentIndex = findViewById(R.id.tvCurrentIndex);

        // 界面初始化
        initViewPager();
    }

    private void initViewPager() {
        // The page count is handed in once from the list size at this moment, 0 when the list is
        // null.
        mViewPager.setAdapter(new SimpleViewPagerAdapterFixedCount(mAlbumFiles == null ? 0 : mAlbumFiles.size()) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AlbumFile albumFile = mAlbumFiles.get(position);
                View contentView = View.inflate(mContext, R.layout.album_item_imageview_zoom, null);
                ImageView imageView = contentView.findViewById(R.id.imageView);
                ImageLoadUtils.loadImg(imageView, albumFile.getPath());
                container.addView(contentView);
                return contentView;
            }
        });

        // For a valid position the label starts at the 1-based page, so position 2 of 5 shows
        // "3/5"; an out-of-range position leaves the pager on page 0 and the label with its layout
        // text.
        if (mAlbumFiles != null && mAlbumFiles.size() > currentPosition) {
            mViewPager.setCurrentItem(currentPosition);
            mTvCurrentIndex.setText(String.format("%s/%s", currentPosition + 1, mAlbumFiles.size()));
        }
        // The listener is added after the initial jump, so that jump does not reach it; the label
        // line above covers the first page instead.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page positions count from 0, so 1 is added to show the page number; the total is
                // read from the list each time.
                mTvCurrentIndex.setText(String.format("%s/%s", position + 1, mAlbumFiles.size()));
            }
        });
    }

    @Override
    protected void findView() {
        mViewPager = findViewById(R.id.viewPager);
    }
}
