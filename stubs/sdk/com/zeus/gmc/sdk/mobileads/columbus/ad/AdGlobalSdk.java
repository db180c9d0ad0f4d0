// Stand-in for the Columbus ads SDK (com.zeus.gmc.sdk.mobileads.columbus): only the members the
// SDK calls. Loads succeed at once; a show reports shown, then closed (a rewarded video completes).
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdGlobalSdk {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setGDPRConsent(boolean consent) {
    }

    public static void initialize(Context context, String appKey, String appSecret) {
    }

    /** Posts a callback as the ads SDK would, from the main thread. */
    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
