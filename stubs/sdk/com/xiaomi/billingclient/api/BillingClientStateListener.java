// Stand-in for Xiaomi billing's BillingClientStateListener (see BillingClient).
package com.xiaomi.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
