// Stand-in for Google Play Billing (com.android.billingclient.api, 8.x API): only the members the
// SDK calls. No purchase goes through unless a test calls setNextPurchase first; otherwise every
// billing flow answers USER_CANCELED. The store sells only the products a test gives it with addProduct.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult productDetailsResult);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult result);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(BillingResult result, String purchaseToken);
    }

    public static final class QueryProductDetailsResult {
        private final List<ProductDetails> productDetailsList;
        private final List<String> unfetchedProductList;

        QueryProductDetailsResult(List<ProductDetails> productDetailsList, List<String> unfetchedProductList) {
            this.productDetailsList = productDetailsList;
            this.unfetchedProductList = unfetchedProductList;
        }

        public List<ProductDetails> getProductDetailsList() {
            return productDetailsList;
        }

        public List<String> getUnfetchedProductList() {
            return unfetchedProductList;
        }
    }

    /** Purchases owned and not consumed, for every client (the store account's inventory). */
    static final List<Purchase> owned = new ArrayList<>();
    /** The products the store sells, by id. */
    private static final Map<String, ProductDetails> products = new HashMap<>();
    private static boolean payNext;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next billing flow is paid instead of cancelled. */
    public static void setNextPurchase(boolean paid) {
        payNext = paid;
    }

    /** Test hook: the store account already owns this product, bought for that order and player. */
    public static void ownPurchase(String productId, String productType, String packageName, String accountId, String profileId) {
        Purchase purchase = new Purchase(productId, packageName, accountId, profileId);
        purchase.productType = productType;
        owned.add(purchase);
    }

    /** Test hook: the store sells this product at this price, in millionths of the currency. */
    public static void addProduct(String productId, String productType, long priceAmountMicros, String currencyCode) {
        products.put(productId, new ProductDetails(productId, productType, priceAmountMicros, currencyCode));
    }

    /** Test hook: forgets every owned purchase and every product. */
    public static void reset() {
        owned.clear();
        products.clear();
        payNext = false;
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always reports OK here, posted to the main looper, whereas Play Billing can report a
        // failed setup.
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * Does nothing here; in Play Billing this closes the service connection.
     */
    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        List<String> unfetched = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = products.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                list.add(details);
            } else {
                unfetched.add(product.productId);
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(list, unfetched)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        // The owned list is shared by every client, so any owned copy of the product blocks a new
        // flow, whoever it was bought for.
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(details.getProductId())) {
                BillingResult owned = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
                handler.post(() -> listener.onPurchasesUpdated(owned, null));
                return owned;
            }
        }
        boolean paid = payNext;
        payNext = false;
        handler.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user cancelled"), null);
                return;
            }
            Purchase purchase = new Purchase(details.getProductId(), activity.getPackageName(),
                    params.obfuscatedAccountId, params.obfuscatedProfileId);
            purchase.productType = details.getProductType();
            owned.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.productType == null || purchase.productType.equals(params.productType)) {
                list.add(purchase);
            }
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(purchase)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        owned.remove(purchase);
        handler.post(() -> responseListener.onConsumeResponse(result(purchase), params.purchaseToken));
    }

    private static Purchase find(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult result(Purchase purchase) {
        return purchase == null ? new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned")
                : new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            // The parameters are ignored here.
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
