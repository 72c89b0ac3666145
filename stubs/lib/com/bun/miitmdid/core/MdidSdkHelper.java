// Stand-in (not rebuilt): the phone's advertising-id service, as a device that supports it.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MdidSdkHelper {

    /**
     * 本次运行的 OAID，运行期间不变
     */
    private static final String OAID = UUID.randomUUID().toString();

    /**
     * 返回 0（成功）；结果随后在主线程交给 listener
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        // Always reports support with a random id that is new each run. The real SDK returns the
        // device's stable OAID, or an error code where unsupported.
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, () -> OAID));
        return 0;
    }
}
