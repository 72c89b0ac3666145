/*
 * Full-screen pager over an image list received as a Serializable Intent extra, letting the user
 * delete pages while at least one remains. start packs the list, the start position and an
 * optional event name; init reads them, finds the index label and the delete button, and builds
 * the pager. Each deletion removes the current entry, makes the pager rebuild its pages and
 * updates the "n/total" label. When an event name was given, it also posts a BaseEvent on EventBus
 * carrying the removed index, so the caller can mirror the removal in its own list.
 */
package com.yanzhenjie.album.exc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.R;
import com.lormevan.base.app.BaseActivity;
import com.lormevan.base.app.BaseEvent;
import com.lormevan.base.callback.SimpleViewPagerAdapter;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.image.ImageLoadUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片查看页面，可删除图片
 */
public class ExcGalleryAlbumDelActivity extends BaseActivity {

    private TextView mTvCurrentIndex;
    private ViewPager mViewPager;
    private View mBtDelete;
    private View mBtDone;

    private int currentPosition;
    public ArrayList<AlbumFile> mAlbumFiles;
    private String mDelEvent;

    /**
     * albumFiles goes in as a Serializable extra, so the list and every AlbumFile in it must be
     * serializable.
     */
    public static void start(Activity activity, int position, ArrayList<AlbumFile> albumFiles, String delEvent) {
        if (activity != null) {
            Intent intent = new Intent(activity, ExcGalleryAlbumDelActivity.class);
            intent.putExtra("currentPosition", position);
            intent.putExtra("imageList", albumFiles);
            intent.putExtra("delEvent", delEvent);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.album_activity_exc_gallery_del;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 不可以滑动返回
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        // 透明状态栏
        StatusBarUtils.transparencyBar(this);
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));

        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // If reading or casting the extra fails, the error is logged and mAlbumFiles stays null,
        // which the adapter reports as zero pages.
        try {
            mAlbumFiles = (ArrayList<AlbumFile>) getIntent().getSerializableExtra("imageList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDelEvent = getIntent().getStringExtra("delEvent");

        mTvCurrentIndex = findViewById(R.id.tvCurrentIndex);
        mBtDelete = findViewById(R.id.btDelete);

        // Done only runs back navigation; the edited list is not handed back, and the posted
        // events are the only report of deletions.
        findViewById(R.id.btDone).setOnClickListener(view -> onBackPressed());

        // 界面初始化
        initViewPager();
    }

    private void initViewPager() {
        mViewPager.setAdapter(new SimpleViewPagerAdapter() {
            @Override
            public int getCount() {
                return mAlbumFiles == null ? 0 : mAlbumFiles.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AlbumFile albumFile = mAlbumFiles.get(position);
                View contentView = View.inflate(mContext, R.layout.album_item_imageview_zoom, null);
                ImageView imageView = contentView.findViewById(R.id.imageView);
                ImageLoadUtils.loadImg(imageView, albumFile.getPath());
                container.addView(contentView);
                return contentView;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page, so the
                // images after a removed entry move into place.
                return PagerAdapter.POSITION_NONE;
            }
        });

        // The label is only set for a valid start position; otherwise the pager stays on page 0
        // and the label keeps its layout text.
        if (mAlbumFiles != null && mAlbumFiles.size() > currentPosition) {
            mViewPager.setCurrentItem(currentPosition);
            mTvCurrentIndex.setText(String.format("%s/%s", currentPosition + 1, mAlbumFiles.size()));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTvCurrentIndex.setText(String.format("%s/%s", position + 1, mAlbumFiles.size()));
            }
        });
        mBtDelete.setOnClickListener(view -> {
            try {
                // The last remaining image cannot be deleted; with one left, the toast shows and
                // nothing changes.
                if (mAlbumFiles.size() <= 1) {
                    AppUtils.showToastSafe("至少要有一张图片");
                    return;
                }
                int currentItem = mViewPager.getCurrentItem();
                mAlbumFiles.remove(currentItem);
                mViewPager.getAdapter().notifyDataSetChanged();
                int size = mAlbumFiles.size();
                // The label shows the page that takes the removed one's place. Deleting index 4 of
                // 5 leaves size 4, and 4 >= 4 gives "4/4"; deleting index 1 of 5 gives "2/4".
                mTvCurrentIndex.setText(String.format("%s/%s", currentItem >= size ? size : currentItem + 1, size));
                if (!TextUtils.isEmpty(mDelEvent)) {
                    // The index sent is the removed entry's position in the list as it stood
                    // before removal, so a receiver that removes by the same index, one event at a
                    // time, stays aligned with this list.
                    EventBus.getDefault().post(new BaseEvent(mDelEvent, String.valueOf(currentItem)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void findView() {
        mViewPager = findViewById(R.id.viewPager);
    }


}
