// Stand-in for Xiaomi billing's SkuDetails (see BillingClient): a sku the store sells, at the price
// and currency it was given.
package com.xiaomi.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final long priceAmountMicros;
    private final String currencyCode;

    SkuDetails(String sku, String type, long priceAmountMicros, String currencyCode) {
        this.sku = sku;
        this.type = type;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        // Gives the sku id; real details carry a store title, and getDescription does the same.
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
            return currencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
