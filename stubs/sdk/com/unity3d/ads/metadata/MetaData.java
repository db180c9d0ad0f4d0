// Stand-in for Unity Ads' MetaData (com.unity3d.ads.metadata): takes what it is given.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        // Always true; nothing is stored.
        return true;
    }

    public void commit() {
    }
}
