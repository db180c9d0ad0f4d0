// Stand-in for Google Mobile Ads (com.google.android.gms.ads): only the members the SDK calls.
// Loads succeed at once, shows report shown then dismissed (a rewarded ad earns its reward first),
// and a paid event is reported only when a test sets a value with setPaidValueMicros.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    static long paidValueMicros;
    static final Handler handler = new Handler(Looper.getMainLooper());

    /** Test hook: each ad shown afterwards reports a paid event of this value (0 for none). */
    public static void setPaidValueMicros(long valueMicros) {
        paidValueMicros = valueMicros;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Only posts completion; the context goes unused.
        handler.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    static void reportPaid(OnPaidEventListener listener) {
        if (listener != null && paidValueMicros > 0) {
            listener.onPaidEvent(new AdValue(paidValueMicros));
        }
    }
}
