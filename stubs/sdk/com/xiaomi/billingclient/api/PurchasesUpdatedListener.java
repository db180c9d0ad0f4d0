// Stand-in for Xiaomi billing's PurchasesUpdatedListener (see BillingClient).
package com.xiaomi.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
