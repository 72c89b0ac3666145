/*
 * Covers the three image viewer pages from the album package, the template pages and
 * DemoListAdapter's paged list under Robolectric. Viewer pages are launched from a
 * DemoPageActivity host through their static start methods and then opened with startNext. Events
 * from the delete page are caught by registering this test on the default EventBus, and the check
 * page's callback is logged through a dynamic proxy. Delayed list loading is driven by idling the
 * main looper for fixed spans of time.
 */
package com.norlaro.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormevan.base.app.BaseEvent;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.jxzp.R;
import com.norlaro.xue.adapter.DemoListAdapter;
import com.norlaro.xue.page.DemoPageActivity;
import com.norlaro.xue.page.DemoPageFragment;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.GalleryActivity;
import com.yanzhenjie.album.exc.ExcGalleryAlbumActivity;
import com.yanzhenjie.album.exc.ExcGalleryAlbumDelActivity;
import com.yanzhenjie.album.exc.ExcGalleryAlbumOnlyLookActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The three image viewer pages, and the template pages and the made-up paged list.
 */
public class GalleryTest extends AppTestBase {

    /**
     * Filled by onEvent only while this test is registered on EventBus; the delete test reads it
     * by index.
     */
    private final List<BaseEvent> events = new ArrayList<>();

    /**
     * Default thread mode, so an event posted on the main thread is delivered at once, before the
     * click call returns.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event);
    }

    private static ArrayList<AlbumFile> images(int count) {
        ArrayList<AlbumFile> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AlbumFile file = new AlbumFile();
            // A distinct path per file (img0, img1, …), which the recorder prints to tell the
            // files apart.
            file.setPath("/sdcard/img" + i + ".png");
            list.add(file);
        }
        return list;
    }

    private static ViewPager pager(Activity page) {
        return page.findViewById(R.id.viewPager);
    }

    @Test
    public void lookOnlyGalleryShowsTheIndexOfTheShownImage() throws Exception {
        DemoPageActivity host = start(DemoPageActivity.class);
        // Start position 1 of 3: the second page is shown, and the index reads position + 1 over
        // the count.
        ExcGalleryAlbumOnlyLookActivity.start(host, 1, images(3));
        Activity page = startNext(host);
        assertEquals(1, pager(page).getCurrentItem());
        assertEquals("2/3", text(page, R.id.tvCurrentIndex));
        pager(page).setCurrentItem(2, false);
        assertEquals("3/3", text(page, R.id.tvCurrentIndex));

        // A start position outside the list leaves the first page and no index.
        ExcGalleryAlbumOnlyLookActivity.start(host, 3, images(3));
        page = startNext(host);
        assertEquals(0, pager(page).getCurrentItem());
        assertEquals("", text(page, R.id.tvCurrentIndex));
    }

    @Test
    public void deleteGalleryRemovesTheShownImageKeepsTheLastAndPostsTheEvent() throws Exception {
        DemoPageActivity host = start(DemoPageActivity.class);
        ArrayList<AlbumFile> files = images(4);
        AlbumFile second = files.get(1);
        // Starts on index 3, the last of four, with delImage as the event type that the page posts
        // back.
        ExcGalleryAlbumDelActivity.start(host, 3, files, "delImage");
        ExcGalleryAlbumDelActivity page = (ExcGalleryAlbumDelActivity) startNext(host);
        assertEquals("4/4", text(page, R.id.tvCurrentIndex));
        EventBus.getDefault().register(this);
        try {
            // Deleting the last image falls back to the new last one.
            click(page, R.id.btDelete);
            // mAlbumFiles is read directly to see the list the page now holds.
            assertEquals(3, page.mAlbumFiles.size());
            assertEquals("3/3", text(page, R.id.tvCurrentIndex));
            assertEquals(1, events.size());
            assertEquals("delImage", events.get(0).getEventType());
            // The message is the removed index as a string: 3 here, and 0 for the next delete.
            assertEquals("3", events.get(0).getMsg());

            pager(page).setCurrentItem(0, false);
            click(page, R.id.btDelete);
            assertEquals("1/2", text(page, R.id.tvCurrentIndex));
            assertEquals("0", events.get(1).getMsg());
            // After removing index 3 and then index 0 from [img0, img1, img2, img3], the list is
            // [img1, img2], so the original second file is first.
            assertEquals(second, page.mAlbumFiles.get(0));
            click(page, R.id.btDelete);
            assertEquals("1/1", text(page, R.id.tvCurrentIndex));
            // The pager adapter shrinks along with the list.
            assertEquals(1, pager(page).getAdapter().getCount());

            // The last image stays.
            click(page, R.id.btDelete);
            assertEquals("至少要有一张图片", ShadowToast.getTextOfLatestToast());
            assertEquals(1, page.mAlbumFiles.size());
            // The refused delete posts no event, so three events remain.
            assertEquals(3, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        click(page, R.id.btDone);
        // Done finishes the page.
        assertTrue(page.isFinishing());
    }

    /**
     * A caller's callback that records what the check gallery tells it (the library's interface
     * is reached through a proxy: its outer page class is built on the old support library).
     */
    private static GalleryActivity.Callback recorder(List<String> calls) {
        // The handler matches calls by method name and returns null, which serves both void
        // callbacks.
        return (GalleryActivity.Callback) Proxy.newProxyInstance(GalleryActivity.Callback.class.getClassLoader(),
                new Class<?>[]{GalleryActivity.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPreviewComplete")) {
                        calls.add("done");
                    } else if (method.getName().equals("onPreviewChanged")) {
                        AlbumFile file = (AlbumFile) args[0];
                        // Logs the path plus on or off, from the file's checked state at the time
                        // of the callback.
                        calls.add(file.getPath() + (file.isChecked() ? " on" : " off"));
                    }
                    return null;
                });
    }

    @Test
    public void checkGallerySelectsUpToTheMaximumAndReportsEachChange() throws Exception {
        DemoPageActivity host = start(DemoPageActivity.class);
        ArrayList<AlbumFile> files = images(3);
        List<String> calls = new ArrayList<>();
        // The 2 is the selection limit, as the toast below shows; each change is reported to the
        // recorder.
        ExcGalleryAlbumActivity.start(host, 0, 0, 2, files, recorder(calls));
        Activity page = startNext(host);
        View tip = page.findViewById(R.id.cbSelectTip);
        // Clicks go to the tip's parent, and the tip's selected state mirrors the file now shown.
        View check = (View) tip.getParent();
        View count = page.findViewById(R.id.tvSelectCount);
        // The count stays hidden while nothing is checked.
        assertEquals(View.GONE, count.getVisibility());

        check.performClick();
        pager(page).setCurrentItem(1, false);
        // Paging to an unchecked file clears the tip.
        assertFalse(tip.isSelected());
        check.performClick();
        assertEquals("2", text(page, R.id.tvSelectCount));
        // A third one is over the maximum.
        pager(page).setCurrentItem(2, false);
        check.performClick();
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
        assertFalse(tip.isSelected());
        // The refused check leaves the file unchecked and sends no callback, as the final log
        // confirms.
        assertFalse(files.get(2).isChecked());
        // Paging back shows the file's state; a second click unchecks it.
        pager(page).setCurrentItem(0, false);
        assertTrue(tip.isSelected());
        check.performClick();
        assertEquals("1", text(page, R.id.tvSelectCount));
        click(page, R.id.btNext);
        // Two checks, one uncheck, then done on Next; the refused third file never appears.
        assertEquals(List.of("/sdcard/img0.png on", "/sdcard/img1.png on", "/sdcard/img0.png off", "done"), calls);
        assertTrue(page.isFinishing());

        // Done with nothing checked checks the shown file first.
        calls.clear();
        // Start position 2 and limit 1: Done with nothing checked checks img2 first and then
        // reports done.
        ExcGalleryAlbumActivity.start(host, 2, 0, 1, images(3), recorder(calls));
        click(startNext(host), R.id.btNext);
        assertEquals(List.of("/sdcard/img2.png on", "done"), calls);

        // A rotation recreates the page with the same images and caller.
        calls.clear();
        ExcGalleryAlbumActivity.start(host, 1, 0, 1, images(3), recorder(calls));
        // recreate destroys and rebuilds the page as a configuration change would; the rebuilt
        // page keeps three images and reports to the same recorder.
        Activity rotated = Robolectric.buildActivity(ExcGalleryAlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup().recreate().get();
        assertEquals(3, pager(rotated).getAdapter().getCount());
        click(rotated, R.id.btNext);
        assertEquals(List.of("/sdcard/img1.png on", "done"), calls);
    }

    @Test
    public void templatePagesSizeTheStatusBarPlaceholder() throws Exception {
        DemoPageActivity host = start(DemoPageActivity.class);
        DemoPageActivity.start(host);
        Activity page = startNext(host);
        int barHeight = StatusBarUtils.getStatusBarHeight(page);
        // A zero height would make the placeholder check below pass trivially.
        assertTrue(barHeight > 0);
        assertEquals(barHeight, page.findViewById(R.id.homeStatusBarView).getLayoutParams().height);
        // The light status bar flag must be set in the decor view's system UI bits.
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        DemoPageFragment fragment = new DemoPageFragment();
        // commitNow attaches the fragment at once, so its view exists for the check.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(barHeight, fragment.getView().findViewById(R.id.homeStatusBarView).getLayoutParams().height);
    }

    @Test
    public void demoListLoadsTenMadeUpItemsALoadUpToFifty() {
        DemoPageActivity host = start(DemoPageActivity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        List<Integer> loads = new ArrayList<>();
        // Records the value passed on each load: 0 for the refresh and 1 for each further page, as
        // the asserts show.
        DemoListAdapter adapter = new DemoListAdapter(loads::add);
        adapter.bindToRecyclerView(list);

        adapter.refreshData();
        // Items arrive after a delay, so the list is still empty right after refreshData; 200 ms
        // of looper time delivers the first ten.
        assertEquals(0, adapter.getData().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(10, adapter.getData().size());
        assertEquals(List.of(0), loads);
        // Showing the end of the list loads the next ten, until fifty are held.
        for (int i = 0; i < 8; i++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            settle();
        }
        assertEquals(50, adapter.getData().size());
        assertEquals(List.of(0, 1, 1, 1, 1), loads);

        // A refresh starts again from ten and can page again.
        adapter.refreshData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(10, adapter.getData().size());
        settle();
        // Settling alone, with no scroll, is enough for another page to arrive after the refresh.
        assertTrue(adapter.getData().size() > 10);
    }

    /**
     * Advances the main looper by 500 ms in two steps, enough here for a scroll to trigger a load
     * and for its delayed items to be added.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }
}
