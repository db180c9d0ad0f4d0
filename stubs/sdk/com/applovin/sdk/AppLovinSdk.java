// Stand-in for AppLovin's AppLovinSdk (see AppLovinPrivacySettings).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private final Settings settings = new Settings();

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        /**
         * Does nothing here; AppLovin mutes ad audio.
         */
        public void setMuted(boolean muted) {
        }
    }
}
