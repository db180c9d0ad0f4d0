// Stand-in for Facebook Audience Network (com.facebook.ads): only the members the SDK calls. A
// banner loads at once and reports an impression.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
