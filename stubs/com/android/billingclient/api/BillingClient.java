// Stand-in for Google Play Billing's BillingClient (a billing service, not served here): answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    private static List<ProductDetails> testProductDetails = Collections.emptyList();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook: the product details that queryProductDetailsAsync answers with from now on.
     * Nothing in the app calls it. Null means none.
     */
    public static synchronized void setTestProductDetails(List<ProductDetails> productDetails) {
        testProductDetails = productDetails == null
                ? Collections.<ProductDetails>emptyList()
                : new ArrayList<>(productDetails);
    }

    private static synchronized List<ProductDetails> getTestProductDetails() {
        return new ArrayList<>(testProductDetails);
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /** Connects at once: the setup is reported finished with OK before this returns. */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(result(OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener responseListener) {
        responseListener.onProductDetailsResponse(result(OK), getTestProductDetails());
    }

    /** Nothing is ever owned: always OK with an empty list. */
    public void queryPurchasesAsync(QueryPurchasesParams params,
                                    PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(result(OK), new ArrayList<Purchase>());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(result(OK));
    }

    /** Buys nothing: the purchase listener hears USER_CANCELED with no purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult canceled = result(USER_CANCELED);
        if (listener != null) {
            listener.onPurchasesUpdated(canceled, null);
        }
        return canceled;
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
