// Stand-in for Columbus' banner AdSize (see com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk).
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
