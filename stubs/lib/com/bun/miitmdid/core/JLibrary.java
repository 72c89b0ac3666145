// Stand-in (not rebuilt): the phone's advertising-id service; loading its native part is not needed.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /**
     * Empty here. The real InitEntry prepares the SDK before InitSdk is used.
     */
    public static void InitEntry(Context context) {
    }
}
