/*
 * Exercises the shared dialogs, pickers, helpers and custom views from a demo page, as the app
 * calls them, without the job server. Each test gets a freshly set-up page with the user logged
 * out. Helpers search a dialog's window depth-first, press buttons by their label and compare
 * dates by day only. A view can also be drawn into a bitmap at an exact size, so pixel colours can
 * be checked under native graphics.
 */
package com.norlaro.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.DevicesUtils;
import com.lormevan.base.utils.PackageUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.view.BaseEditTextView;
import com.lormevan.base.view.BaseTextView;
import com.lormevan.base.view.MaxHeightScrollView;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.App;
import com.norlaro.xue.bean.UserBean;
import com.norlaro.xue.page.DemoPageActivity;
import com.norlaro.xue.page.common.LoginByPhonePageActivity;
import com.norlaro.xue.utils.DialogUtils;
import com.norlaro.xue.utils.ExcUtils;
import com.norlaro.xue.view.MagicIndicatorTitleView;
import com.norlaro.xue.widget.ArcView;
import com.norlaro.xue.widget.ExcEditTextView;
import com.norlaro.xue.widget.ExcMarqueeTextView;
import com.norlaro.xue.widget.StarRatingView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * The library part's dialogs, pickers and helpers, views and package helpers,
 * used from a page as the app uses them. Needs the app but not the job server; real drawing
 * (native graphics) shows what the drawn views paint.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

    /**
     * Rebuilt before every test, so no dialog or view state carries over between tests.
     */
    private DemoPageActivity page;

    @Before
    public void openPage() {
        // Logging out first makes the login checks start with no user, whatever an earlier test
        // did.
        App.logout();
        page = Robolectric.buildActivity(DemoPageActivity.class).setup().get();
    }

    /**
     * Advances only the paused main looper's clock; no real time is spent.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Predicate<View> match) {
        // The root is tested first, then its children depth-first in index order; the first match
        // wins, and null means none matched.
        if (match.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(Dialog dialog, Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type::isInstance);
    }

    private static void press(Dialog dialog, String text) {
        // Matches a text view whose text equals the label exactly; performClick returns true only
        // when a click listener ran, so the assert also proves the button is wired.
        View button = find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertTrue(button.performClick());
    }

    private static String day(long millis) {
        // Only the day is compared, so times of day that differ between expected and actual values
        // do not matter.
        return StringUtils.date2Str(new Date(millis), "yyyy-MM-dd");
    }

    @Test
    public void oneLoadingDialogAtATime() {
        Dialog first = DialogUtils.showLoadingDialog(page);
        assertTrue(first.isShowing());
        // The loading view is the turning arc.
        View arc = first.findViewById(R.id.loadingView);
        assertTrue(arc instanceof ArcView);
        assertNotNull(arc.getAnimation());

        // Showing a second loading dialog closes the first, so at most one is up.
        Dialog second = DialogUtils.showLoadingDialog(page);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        DialogUtils.dismissDialog();
        assertFalse(second.isShowing());
        // A second dismiss with nothing showing must not throw.
        DialogUtils.dismissDialog();

        // With no context nothing is shown and null is returned.
        assertNull(DialogUtils.showLoadingDialog(null));
        page.finish();
        // A finishing page still gets a dialog object, but it is never shown.
        Dialog onClosing = DialogUtils.showLoadingDialog(page);
        assertFalse(onClosing.isShowing());
        DialogUtils.dismissDialog();
    }

    @Test
    public void showDialogFillsTheScreenBelowTheStatusBar() {
        // Null content gives no dialog.
        assertNull(DialogUtils.showDialog(page, null));
        View content = new View(page);
        Dialog dialog = DialogUtils.showDialog(page, content);
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The height is the screen's maximum height less the status bar, anchored at the bottom,
        // so the dialog covers everything below the status bar.
        assertEquals(AppUtils.getMaxHeight() - StatusBarUtils.getStatusBarHeight(page), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        // After layout the content fills its holder exactly.
        idleFor(100);
        View holder = (View) content.getParent();
        assertTrue(content.getHeight() > 0);
        assertEquals(holder.getWidth(), content.getWidth());
        assertEquals(holder.getHeight(), content.getHeight());
    }

    @Test
    public void inputDialogConfirmClosesOnlyWhenTheCallbackSaysSo() {
        List<String> confirmed = new ArrayList<>();
        boolean[] close = {false};
        // The third argument prepares the field before showing; the fourth is asked on confirm and
        // closes the dialog only when it returns true.
        Dialog dialog = DialogUtils.showInputDialog(page, "昵称", null, et -> et.setText("小明"), et -> {
            confirmed.add(et.getText().toString());
            return close[0];
        });
        assertEquals("昵称", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // A null description leaves the text empty.
        assertEquals("", ((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        // The callback returned false, so the dialog stays open.
        assertTrue(dialog.isShowing());
        assertEquals(List.of("小明"), confirmed);
        close[0] = true;
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());

        // Cancel closes without asking; with no callback confirm closes.
        dialog = DialogUtils.showInputDialog(page, null, null, null, et -> confirmed.add("asked"));
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // Still 2: both confirm clicks recorded the name, and cancel did not call the callback.
        assertEquals(2, confirmed.size());
        dialog = DialogUtils.showInputDialog(page, null, null, null, null);
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertNull(DialogUtils.showInputDialog(null, null, null, null, null));
    }

    @Test
    public void listPickerShowsNothingWithoutAList() {
        Dialog before = ShadowDialog.getLatestDialog();
        ExcUtils.showListPicker(page, null, null, null, null);
        // Compared by identity: no new dialog became the latest one.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void birthdayPickerKeepsToItsRange() {
        List<Date> dates = new ArrayList<>();
        // At least 18 years and a day back, at most 80 years.
        Calendar latest = Calendar.getInstance();
        // The expected latest day is today, one day back, then 18 years back; the earliest is 80
        // years back.
        latest.add(Calendar.DAY_OF_MONTH, -1);
        latest.add(Calendar.YEAR, -18);
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.YEAR, -80);
        ExcUtils.showBirthdayTimePicker(page, dates::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = find(dialog, DatePicker.class);
        assertEquals(day(latest.getTimeInMillis()), day(picker.getMaxDate()));
        assertEquals(day(earliest.getTimeInMillis()), day(picker.getMinDate()));
        press(dialog, "确定");
        // Confirming without moving the picker returns its latest allowed day, so it opens on that
        // day.
        assertEquals(day(latest.getTimeInMillis()), day(dates.get(0).getTime()));
    }

    @Test
    public void calendarFromTextAndRequestHeaders() throws Exception {
        // A null pattern reads the text as "yyyy-MM-dd"; the second call gives its own pattern.
        assertEquals("2020-05-06", day(ExcUtils.getCalenderByStr("2020-05-06", null).getTimeInMillis()));
        assertEquals("2020-05-06", day(ExcUtils.getCalenderByStr("06/05/2020", "dd/MM/yyyy").getTimeInMillis()));
        long before = System.currentTimeMillis();
        // Text that cannot be parsed, with an empty pattern, gives the current time, bounded by
        // readings taken before and after.
        long now = ExcUtils.getCalenderByStr("soon", "").getTimeInMillis();
        assertTrue(now >= before && now <= System.currentTimeMillis());

        // URL form encoding in UTF-8: the space becomes "+", "/" becomes "%2F", and the non-ASCII
        // character becomes its percent-encoded UTF-8 bytes.
        assertEquals("a+b%2F%E4%B8%AD", ExcUtils.checkRequestHeader("a b/中"));
        String deviceId = DevicesUtils.getDevicesId();
        assertFalse(TextUtils.isEmpty(deviceId));
        // Empty and null both fall back to the encoded device id.
        assertEquals(URLEncoder.encode(deviceId, "UTF-8"), ExcUtils.checkRequestHeader(""));
        assertEquals(URLEncoder.encode(deviceId, "UTF-8"), ExcUtils.checkRequestHeader(null));
    }

    @Test
    public void checkLoginStatusOpensTheLoginPageOnlyWhenAskedAndLoggedOut() {
        assertTrue(TextUtils.isEmpty(ExcUtils.getUserId()));
        // With false the check only reports and opens nothing.
        assertFalse(ExcUtils.checkLoginStatus(page, false));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(ExcUtils.checkLoginStatus(page, true));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginByPhonePageActivity.class.getName(), next.getComponent().getClassName());

        // After logging in with a user id, the check passes without opening a page, and the id is
        // read back.
        App.login(new Gson().fromJson("{\"userId\":\"42\",\"token\":\"t42\"}", UserBean.class), null);
        assertTrue(ExcUtils.checkLoginStatus(page, true));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("42", ExcUtils.getUserId());
    }

    @Test
    public void baseTextViewUnderlinesCountsLinesAndShowsMore() {
        // The isUnderline attribute sets the paint's underline flag; anti-aliasing is on either
        // way.
        AttributeSet underline = Robolectric.buildAttributeSet().addAttribute(R.attr.isUnderline, "true").build();
        Paint paint = new BaseTextView(page, underline).getPaint();
        assertTrue((paint.getFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertTrue(paint.isAntiAlias());
        assertEquals(0, new BaseTextView(page).getPaint().getFlags() & Paint.UNDERLINE_TEXT_FLAG);

        // "MMMM\n" fills one line of this width, "MMMMMMMM" two.
        BaseTextView text = new BaseTextView(page);
        // One pixel wider than "MMMM\n", so "MMMM" fits on a line and "MMMMMMMM" wraps into two,
        // giving three lines in all.
        int width = (int) Math.ceil(text.getPaint().measureText("MMMM\n")) + 1;
        text.setText("MMMM\nMMMMMMMM");
        BaseTextView fits = new BaseTextView(page);
        fits.setText("MMMM");
        page.addContentView(text, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.addContentView(fits, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        idleFor(100);
        // Laid-out lines: 1 + 2 = 3.
        assertEquals(3, text.getRealLineCount());
        text.setMaxLines(3);
        // Three lines under a three-line limit do not overflow.
        assertFalse(text.isOverFlowed());

        View more = new View(page);
        View noMore = new View(page);
        List<Boolean> collapsed = new ArrayList<>();
        // A two-line limit on the three-line text; the callback gets true while collapsed.
        text.setShowMoreButton(2, more, collapsed::add);
        fits.setShowMoreButton(2, noMore, null);
        // Before layout the button is hidden, and the collapsed state is reported at once.
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(List.of(true), collapsed);
        idleFor(100);
        // After layout, three lines exceed two, so the button shows; fits has one line, so its
        // button stays gone.
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, noMore.getVisibility());
        // Each click toggles between no limit and the two-line limit.
        more.performClick();
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        more.performClick();
        assertEquals(2, text.getMaxLines());
        // True on setup, true after layout, false on expanding, true on collapsing again.
        assertEquals(List.of(true, true, false, true), collapsed);
    }

    @Test
    public void editViewsReportBackAndKeepTheCaretAtTheEnd() {
        BaseEditTextView edit = new BaseEditTextView(page);
        List<View> backs = new ArrayList<>();
        edit.setBackListener(backs::add);
        // Back down and enter up are not reported, only back up; onKeyPreIme returns false each
        // time, so the key goes on.
        assertFalse(edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(edit.onKeyPreIme(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        assertTrue(backs.isEmpty());
        assertFalse(edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of(edit), backs);

        ExcEditTextView caret = new ExcEditTextView(page);
        caret.setText("hello");
        caret.setSelection(1);
        assertEquals(1, caret.getSelectionStart());
        // Once this is set, a collapsed selection is moved to the end of the text, here 5 for
        // "hello".
        caret.setIsAlwaysSelectedEnd(true);
        caret.setSelection(2);
        assertEquals(5, caret.getSelectionStart());
        assertEquals(5, caret.getSelectionEnd());
        // A ranged selection is left alone.
        caret.setSelection(1, 3);
        assertEquals(1, caret.getSelectionStart());
        assertEquals(3, caret.getSelectionEnd());

        // The marquee keeps scrolling while another view has the focus.
        ExcMarqueeTextView marquee = new ExcMarqueeTextView(page);
        // Both are attached to the same page, so focus can move between them.
        page.addContentView(marquee, new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.addContentView(edit, new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
        assertTrue(edit.requestFocus());
        // The marquee reports itself focused even while the edit view holds focus, which keeps it
        // scrolling; a repeat limit of -1 repeats without end.
        assertTrue(marquee.isFocused());
        assertEquals(TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
        assertEquals(-1, marquee.getMarqueeRepeatLimit());
    }

    @Test
    public void maxHeightScrollViewCapsTallContentOnly() {
        AttributeSet max100 = Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "100px").build();
        int width = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        // Each pair is the child's minimum height and the expected measured height: 300 is capped
        // to 100, while 50 stays 50.
        for (int[] childAndExpected : new int[][]{{300, 100}, {50, 50}}) {
            MaxHeightScrollView scroll = new MaxHeightScrollView(page, max100);
            View child = new View(page);
            child.setMinimumHeight(childAndExpected[0]);
            scroll.addView(child);
            scroll.measure(width, height);
            assertEquals(childAndExpected[1], scroll.getMeasuredHeight());
        }
        // Without maxHeight the parent's size holds.
        MaxHeightScrollView plain = new MaxHeightScrollView(page);
        View child = new View(page);
        child.setMinimumHeight(300);
        plain.addView(child);
        plain.measure(width, height);
        // Without a cap, the exact 400 spec from the parent decides the height.
        assertEquals(400, plain.getMeasuredHeight());
    }

    private static Bitmap draw(View view, int width, int height) {
        // Exact specs and a layout at the origin fix the view's size before drawing, so pixel
        // positions can be predicted.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void arcAndStarViewsPaintWhatTheyAreSet() {
        // Three quarters of a circle, clockwise from the right: the top-right quarter stays empty.
        AttributeSet red = Robolectric.buildAttributeSet().addAttribute(R.attr.arcColor, "#FF0000").build();
        ArcView arc = new ArcView(page, red);
        Bitmap bitmap = draw(arc, 100, 100);
        // Setting full alpha on both sides compares colour alone: the bottom-right quarter is
        // white by default, drawn with some alpha.
        assertEquals(Color.WHITE | 0xFF000000, bitmap.getPixel(83, 83) | 0xFF000000);
        assertTrue(Color.alpha(bitmap.getPixel(83, 83)) > 0);
        assertTrue(Color.alpha(bitmap.getPixel(16, 16)) > 0);
        // The top-right quarter is fully transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(83, 16)));
        arc.setColor(Color.RED);
        // After setColor, the same pixel has no green.
        assertEquals(0, Color.green(draw(arc, 100, 100).getPixel(83, 83)));

        // Five dots lit by a 0-10 score, two points a dot.
        StarRatingView stars = new StarRatingView(page, null);
        // A 100×20 view checked at mid-height: five dots of 20 px each, in a lit colour and a dim
        // colour.
        int lit = 0xFFFFB400, dim = 0xFFE5E5E5;
        stars.setRate(8);
        bitmap = draw(stars, 100, 20);
        // A score of 8 lights four dots: x 70 lies in the fourth (60–80), and x 90 in the fifth.
        assertEquals(lit, bitmap.getPixel(70, 10));
        assertEquals(dim, bitmap.getPixel(90, 10));
        stars.setRate(7);
        bitmap = draw(stars, 100, 20);
        // A score of 7 lights three and a half: the fourth dot is lit at x 66 and dim at x 74,
        // either side of its middle at 70.
        assertEquals(lit, bitmap.getPixel(66, 10));
        assertEquals(dim, bitmap.getPixel(74, 10));
        stars.setRate(15);
        // At 15 the fifth dot is lit, and at -2 the first is dim.
        assertEquals(lit, draw(stars, 100, 20).getPixel(90, 10));
        stars.setRate(-2);
        assertEquals(dim, draw(stars, 100, 20).getPixel(10, 10));
    }

    @Test
    public void tabTitleFadesColourAndScaleWhilePaging() {
        MagicIndicatorTitleView title = new MagicIndicatorTitleView(page);
        title.setSelectedColor(Color.RED);
        title.setNormalColor(Color.BLUE);
        title.setSelectedScale(1.2f);
        title.setNormalScale(1.0f);
        // Leaving halfway scales halfway from 1.2 to 1.0, giving 1.1; fully left gives the normal
        // colour and scale.
        title.onLeave(0, 3, 0.5f, true);
        assertEquals(1.1f, title.getScaleY(), 0.001f);
        title.onLeave(0, 3, 1f, true);
        assertEquals(Color.BLUE, title.getCurrentTextColor());
        assertEquals(1.0f, title.getScaleX(), 0.001f);
        title.onEnter(1, 3, 0.25f, true);
        // Entering a quarter of the way gives 1.0 + 0.25 × 0.2 = 1.05; fully entered gives the
        // selected colour.
        assertEquals(1.05f, title.getScaleY(), 0.001f);
        title.onEnter(1, 3, 1f, true);
        assertEquals(Color.RED, title.getCurrentTextColor());
    }

    @Test
    public void packageHelpersDescribeThisApp() {
        // Null asks for this app's own package; an unknown package gives null.
        PackageInfo own = PackageUtils.getPackageInfo(null);
        assertEquals(page.getPackageName(), own.packageName);
        assertNull(PackageUtils.getPackageInfo("no.such.app"));

        // The installed app, without the system flag, counts as third-party; an unknown package
        // does not.
        assertTrue(PackageUtils.isThirdPartyApp(page.getPackageName()));
        assertFalse(PackageUtils.isThirdPartyApp("no.such.app"));
        PackageInfo system = new PackageInfo();
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        assertFalse(PackageUtils.isThirdPartyApp(system));
        // An updated system app counts as third-party.
        system.applicationInfo.flags |= ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        assertTrue(PackageUtils.isThirdPartyApp(system));

        // The process name is the command line without its trailing NUL.
        String name = PackageUtils.getProcessName((int) ProcessHandle.current().pid());
        assertTrue(name.contains("java"));
        assertFalse(name.endsWith("\0"));
        assertNull(PackageUtils.getProcessName(Integer.MAX_VALUE));

        // A label written as plain text has no resource id.
        ApplicationInfo info = shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName()).applicationInfo;
        // With no label resource, the name comes from the plain-text label.
        info.labelRes = 0;
        info.nonLocalizedLabel = "招聘";
        assertEquals("招聘", PackageUtils.getAppName(page));
    }

    @Test
    public void albumLoaderShowsTheFileOfAnAlbumImage() throws Exception {
        AlbumFile file = new AlbumFile();
        file.setPath(new File(getClass().getResource("/jobserver/img/logo1.png").toURI()).getPath());
        ImageView view = new ImageView(page);
        // Attached at 50×50 and laid out before loading.
        page.addContentView(view, new ViewGroup.LayoutParams(50, 50));
        idleFor(100);
        // The loader comes from the album's global config.
        Album.getAlbumConfig().getAlbumLoader().load(view, file);
        // Shown through a cross-fade whose last layer is the decoded file.
        long end = System.currentTimeMillis() + 10000;
        while (!(view.getDrawable() instanceof TransitionDrawable) && System.currentTimeMillis() < end) {
            idleFor(20);
            Thread.sleep(10);
        }
        TransitionDrawable shown = (TransitionDrawable) view.getDrawable();
        assertTrue(shown.getDrawable(shown.getNumberOfLayers() - 1) instanceof BitmapDrawable);
    }
}
