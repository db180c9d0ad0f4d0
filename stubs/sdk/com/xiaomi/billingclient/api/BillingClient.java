// Stand-in for Xiaomi billing (com.xiaomi.billingclient.api): only the members the SDK calls.
// No purchase goes through unless a test calls setNextPurchase first; otherwise every billing
// flow answers 1 (user cancelled). The store sells only the skus a test gives it with addSku.
package com.xiaomi.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(BillingResult result, String purchaseToken);
    }

    /**
     * Owned purchases live here, shared by every client in the process and kept until reset, not
     * held by a store.
     */
    static final List<Purchase> owned = new ArrayList<>();
    /** The skus the store sells, by id. */
    private static final Map<String, SkuDetails> skus = new HashMap<>();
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

    /** Test hook: the store sells this sku at this price, in millionths of the currency. */
    public static void addSku(String sku, String type, long priceAmountMicros, String currencyCode) {
        skus.put(sku, new SkuDetails(sku, type, priceAmountMicros, currencyCode));
    }

    /** Test hook: forgets every owned purchase and every sku. */
    public static void reset() {
        owned.clear();
        skus.clear();
        payNext = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds with code 0; no store is contacted.
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(0, "")));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = skus.get(sku);
            if (details != null && details.getType().equals(params.type)) {
                list.add(details);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(0, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (Purchase purchase : owned) {
            if (purchase.getSkus().contains(params.skuDetails.getSku())) {
                BillingResult owned = new BillingResult(7, "item already owned");
                handler.post(() -> listener.onPurchasesUpdated(owned, null));
                return owned;
            }
        }
        boolean paid = payNext;
        payNext = false;
        handler.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(1, "user cancelled"), null);
                return;
            }
            Purchase purchase = new Purchase(params.skuDetails.getSku(), activity.getPackageName(),
                    params.obfuscatedAccountId, params.obfuscatedProfileId);
            owned.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(0, ""), purchases);
        });
        return new BillingResult(0, "");
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        // The sku type is ignored: every owned purchase is listed, whatever its type.
        List<Purchase> list = new ArrayList<>(owned);
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(0, ""), list));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener responseListener) {
        Purchase found = null;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                found = purchase;
            }
        }
        boolean removed = owned.remove(found);
        handler.post(() -> responseListener.onConsumeResponse(new BillingResult(removed ? 0 : 8, ""), purchaseToken));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
