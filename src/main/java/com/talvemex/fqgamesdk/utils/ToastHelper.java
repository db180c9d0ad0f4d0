/*
 * Shows toasts from any thread by posting each one to the main looper, where toasts have to be
 * created. The toasts use the application context from AppUtils, so AppUtils.init must have run
 * before the posted task executes.
 */
package com.talvemex.fqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {

    /**
     * Bound to the main looper when the class loads, so posts from background threads still run on
     * the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showShortToast(String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static void showShortToastRes(int msgRes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The resource id is resolved inside the posted task, so the lookup also happens
                // on the main thread.
                Toast.makeText(AppUtils.getContext(), AppUtils.getStringRes(msgRes), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLongToast(String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
