// Stand-in for Facebook app links (com.facebook.applinks): there is never a deferred link.
package com.facebook.applinks;

import android.content.Context;

import org.json.JSONObject;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler completionHandler) {
        // Answers at once on the calling thread; Facebook answers later.
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public JSONObject getAppLinkData() {
        return new JSONObject();
    }
}
