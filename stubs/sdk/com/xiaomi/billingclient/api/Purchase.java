// Stand-in for Xiaomi billing's Purchase (see BillingClient).
package com.xiaomi.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    private final String sku;
    private final String packageName;
    private final String accountId;
    private final String profileId;
    private final String token = UUID.randomUUID().toString();

    Purchase(String sku, String packageName, String accountId, String profileId) {
        this.sku = sku;
        this.packageName = packageName;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public String getOrderId() {
        return "MI." + token.substring(0, 8);
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }

    public String getObfuscatedAccountId() {
        return accountId;
    }

    public String getObfuscatedProfileId() {
        return profileId;
    }

    public String getSignature() {
        // Always empty; a real purchase carries the store's signature.
        return "";
    }
}
