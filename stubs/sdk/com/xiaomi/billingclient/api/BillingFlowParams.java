// Stand-in for Xiaomi billing's BillingFlowParams (see BillingClient).
package com.xiaomi.billingclient.api;

public class BillingFlowParams {
    String obfuscatedAccountId;
    String obfuscatedProfileId;
    SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setObfuscatedAccountId(String id) {
            params.obfuscatedAccountId = id;
            return this;
        }

        public Builder setObfuscatedProfileId(String id) {
            params.obfuscatedProfileId = id;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOfferToken(String offerToken) {
            // The offer token is dropped and never reaches the purchase.
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
