// Stand-in for AppLovin (com.applovin.sdk): takes the consent values it is given.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    /**
     * Nothing is stored, unlike AppLovin.
     */
    public static void setHasUserConsent(boolean consent, Context context) {
    }

    public static void setDoNotSell(boolean value, Context context) {
    }
}
