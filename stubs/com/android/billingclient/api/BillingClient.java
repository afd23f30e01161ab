// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing; the real one
// needs the Play Store's billing service): answers unpaid. Setup succeeds, every requested product
// is offered, the query of purchases is empty and a purchase flow ends USER_CANCELED. Only a test's
// own call to recordPurchase(...) makes something owned; it is then delivered like a purchase made
// outside the app (to the PurchasesUpdatedListener of connected clients) and returned by queries.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Owned purchases sit in one static list shared by every client in the process until reset(), and
 * each client that called startConnection keeps receiving purchase updates until reset(), since
 * nothing else unregisters it; in the Play library, purchases live on Google Play's servers.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<JSONObject> OWNED = new ArrayList<>();
    private static final Set<BillingClient> CONNECTED = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Never calls onBillingServiceDisconnected, unlike the Play library, whose link to the Play
     * Store's billing service can drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        CONNECTED.add(this);
        MAIN.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            // Any requested id is offered, where the Play library returns only products set up in
            // the Play Console.
            for (QueryProductDetailsParams.Product product : params.products) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        BillingResult result = result();
        MAIN.post(() -> responseListener.onProductDetailsResponse(result, details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        if (ready) {
            synchronized (OWNED) {
                for (JSONObject json : OWNED) {
                    if (params.productType.equals(json.optString("productType"))) purchases.add(Purchase.of(json));
                }
            }
        }
        BillingResult result = result();
        MAIN.post(() -> responseListener.onQueryPurchasesResponse(result, purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result();
        // No purchase screen opens; the Play library shows Google Play's purchase dialog over the
        // activity.
        MAIN.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return result();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
        synchronized (OWNED) {
            for (JSONObject json : OWNED) {
                if (ready && json.optString("purchaseToken").equals(params.purchaseToken)) {
                    try {
                        json.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    code = BillingResponseCode.OK;
                }
            }
        }
        BillingResult result = new BillingResult(code, "");
        MAIN.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** Test hook (never called by the app): the user owns productId from now on. */
    public static Purchase recordPurchase(String packageName, String productId, String productType) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("productType", productType)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("quantity", 1)
                    .put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (OWNED) {
            OWNED.add(json);
        }
        Purchase purchase = Purchase.of(json);
        synchronized (CONNECTED) {
            for (BillingClient client : CONNECTED) {
                MAIN.post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase)));
            }
        }
        return purchase;
    }

    /** Test hook (never called by the app): a fresh device, nothing owned and no client connected. */
    public static void reset() {
        synchronized (OWNED) {
            OWNED.clear();
        }
        CONNECTED.clear();
    }

    private BillingResult result() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Call startConnection first");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Ignored here; the Play library's build() throws when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
