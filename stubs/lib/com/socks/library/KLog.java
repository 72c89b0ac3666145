// stubs/: a small replacement of a logger, on android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {
    public static void d(String tag, String msg) {
        // Plain Log.d. The real KLog also adds the caller's class and line to the message.
        Log.d(tag, msg);
    }
}
