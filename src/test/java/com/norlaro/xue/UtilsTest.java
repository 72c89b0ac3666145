package com.norlaro.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormevan.base.utils.ClickUtil;
import com.lormevan.base.utils.image.CustomGlideUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CustomGlideUrl's cache key and ClickUtil's repeat clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static String key(String url) {
        return new CustomGlideUrl(url).getCacheKey();
    }

    @Test
    public void cacheKeyDropsTheTokenWherever() {
        assertEquals("http://h/a.png?x=1", key("http://h/a.png?token=ab12&x=1"));
        assertEquals("http://h/a.png?x=1&y=2", key("http://h/a.png?x=1&token=ab12&y=2"));
        assertEquals("http://h/a.png?x=1", key("http://h/a.png?x=1&token=ab12"));
        assertEquals("http://h/a.png", key("http://h/a.png?token=ab12"));
        assertEquals("http://h/a.png?x=1", key("http://h/a.png?x=1"));
    }

    @Test
    public void fastRepeatClicks() throws Exception {
        // Any click within 600 ms of the last accepted one is a repeat.
        assertFalse(ClickUtil.isFastDoubleClick());
        Thread.sleep(50);
        assertTrue(ClickUtil.isFastDoubleClick());
        Thread.sleep(50);
        assertTrue(ClickUtil.isFastDoubleClick());
        Thread.sleep(600);
        assertFalse(ClickUtil.isFastDoubleClick());

        // Per widget: a repeat within the interval of the last click on the same widget.
        assertFalse(ClickUtil.isFastDoubleClick(1, 1000));
        assertTrue(ClickUtil.isFastDoubleClick(1, 1000));
        assertFalse(ClickUtil.isFastDoubleClick(2, 1000));
        assertFalse(ClickUtil.isFastDoubleClick(1, 1000));
        Thread.sleep(1050);
        assertFalse(ClickUtil.isFastDoubleClick(1, 1000));
    }
}
