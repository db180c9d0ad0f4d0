// Stand-in for Google Play Billing's BillingFlowParams (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    String obfuscatedAccountId;
    String obfuscatedProfileId;
    List<ProductDetailsParams> productDetailsParamsList;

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

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            params.productDetailsParamsList = list;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    public static final class ProductDetailsParams {
        ProductDetails productDetails;

        public static ProductDetailsParamsBuilder newBuilder() {
            return new ProductDetailsParamsBuilder();
        }
    }

    public static final class ProductDetailsParamsBuilder {
        private final ProductDetailsParams params = new ProductDetailsParams();

        public ProductDetailsParamsBuilder setProductDetails(ProductDetails productDetails) {
            params.productDetails = productDetails;
            return this;
        }

        /**
         * The offer token is dropped here, while Play Billing keeps it for the purchase flow.
         */
        public ProductDetailsParamsBuilder setOfferToken(String offerToken) {
            return this;
        }

        public ProductDetailsParams build() {
            return params;
        }
    }
}
