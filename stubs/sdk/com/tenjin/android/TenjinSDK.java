// Stand-in for Tenjin (com.tenjin.android), which no registry serves: logs what it is given.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static final String TAG = "TenjinStandIn";

    public static TenjinSDK getInstance(Context context, String apiKey) {
        // A new instance each call; the key is ignored.
        return new TenjinSDK();
    }

    public void connect() {
        Log.i(TAG, "connect");
    }

    public void eventWithName(String name) {
        Log.i(TAG, "event " + name);
    }

    public void transaction(String productName, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        Log.i(TAG, "transaction " + productName + " " + quantity + " x " + unitPrice + " " + currencyCode);
    }
}
