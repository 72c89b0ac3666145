// Stand-in (not rebuilt): a swipe-back gesture library; pages only switch it, the gesture itself does not exist here.
package com.jude.swipbackhelper;

import android.app.Activity;

public class SwipeBackHelper {

    public static SwipeBackPage getCurrentPage(Activity activity) {
        // Returns a new page on every call, tied to no activity. The real helper returns the page
        // that onCreate registered for this activity.
        return new SwipeBackPage();
    }

    public static class SwipeBackPage {
        /**
         * 这里没有右滑返回手势，开关不起作用
         */
        public SwipeBackPage setSwipeBackEnable(boolean enable) {
            return this;
        }
    }
}
