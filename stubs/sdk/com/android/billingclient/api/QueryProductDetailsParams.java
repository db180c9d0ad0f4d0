// Stand-in for Google Play Billing's QueryProductDetailsParams (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    List<Product> products;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        /**
         * Play Billing rejects an empty list or mixed product types with an exception; this stub
         * stores any list, null included.
         */
        public Builder setProductList(List<Product> products) {
            params.products = products;
            return this;
        }

        public QueryProductDetailsParams build() {
            return params;
        }
    }

    public static final class Product {
        String productId;
        String productType;

        public static ProductBuilder newBuilder() {
            return new ProductBuilder();
        }
    }

    public static final class ProductBuilder {
        private final Product product = new Product();

        public ProductBuilder setProductId(String productId) {
            product.productId = productId;
            return this;
        }

        public ProductBuilder setProductType(String productType) {
            product.productType = productType;
            return this;
        }

        public Product build() {
            return product;
        }
    }
}
