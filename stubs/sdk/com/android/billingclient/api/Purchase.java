// Stand-in for Google Play Billing's Purchase (see BillingClient).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;
    private final String packageName;
    private final String token = UUID.randomUUID().toString();
    private final AccountIdentifiers accountIdentifiers;
    String productType;
    boolean acknowledged;

    Purchase(String productId, String packageName, String accountId, String profileId) {
        this.productId = productId;
        this.packageName = packageName;
        this.accountIdentifiers = new AccountIdentifiers(accountId, profileId);
    }

    public String getOrderId() {
        return "GPA." + token.substring(0, 8);
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Always PURCHASED here; Play Billing can also report a pending purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    /**
     * Empty here, while Play Billing returns the signature of the original JSON.
     */
    public String getSignature() {
        return "";
    }

    public static final class AccountIdentifiers {
        private final String accountId;
        private final String profileId;

        AccountIdentifiers(String accountId, String profileId) {
            this.accountId = accountId;
            this.profileId = profileId;
        }

        public String getObfuscatedAccountId() {
            return accountId;
        }

        public String getObfuscatedProfileId() {
            return profileId;
        }
    }
}
