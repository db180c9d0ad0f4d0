// Stand-in for Xiaomi billing's SkuDetails (see BillingClient): every sku costs 0.99 USD.
package com.xiaomi.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return sku;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails();
    }

    public class OneTimePurchaseOfferDetails {
        public String getOfferIdToken() {
            return sku + "-offer";
        }

        public String getPriceCurrencyCode() {
            return "USD";
        }

        public long getPriceAmountMicros() {
            return 990000L;
        }
    }
}
