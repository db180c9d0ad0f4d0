/*
 * Application start-up runs super.onCreate, then AppUtils.init, then the Adjust, AppsFlyer and
 * Tenjin trackers, in that order, so AppUtils is ready before any tracker starts.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Application;

import com.talvemex.fqgamesdk.utils.AdjustTracker;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;
import com.talvemex.fqgamesdk.utils.TenjinHelper;

//SDK 的 Application：在 FqGame 加载前初始化 AppUtils，并启动各统计 SDK
public class FqGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        AdjustTracker.initAdjust(this);
        AppsFlyerUtils.initAppsFlyer(this);
        TenjinHelper.initTenjin(this);
    }
}
