/*
 * Connects to Google Play Billing once per process and keeps the user's plan entitlements in step
 * with what they own. The single instance builds a BillingClient with itself as purchase listener
 * and connects at once. A successful setup queries product details for the plus product and stores
 * them. It then queries owned in-app purchases and hands them to EntitlementManager. Purchase
 * updates from the client also refresh entitlements, and each purchased item that is not yet
 * acknowledged gets acknowledged, with analytics logged for both steps.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.AnalyticsLogger;

public class BillingManager implements PurchasesUpdatedListener {

    private final FirebaseAnalytics analytics;
    private final BillingClient billingClient;
    /**
     * Holds product details, not purchases, despite the name; it stays empty until the details
     * query succeeds, then it is replaced by the list the client returned.
     */
    private List<ProductDetails> purchases = new ArrayList<>();

    private static BillingManager instance;

    private BillingManager(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        billingClient = createBillingClient(context);
        startConnection();
    }

    /**
     * Synchronized so that concurrent first calls build only one client; the context is used only
     * on the first call and ignored after that.
     */
    synchronized public static BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager(context);
        }
        return instance;
    }

    private BillingClient createBillingClient(Context context) {
        // Registering this instance as listener routes every purchase update to
        // onPurchasesUpdated.
        return BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    private void onPurchaseAcknowledged(BillingResult billingResult) {
        AnalyticsLogger.getInstance().logPurchaseAcknowledged(analytics);
    }

    private void onPurchasesQueried(BillingResult billingResult, List list) {
        // Response code 0 is OK. Only then is the stored list replaced and the owned-purchase
        // query started, so entitlements are loaded only after product details arrive.
        if (billingResult.getResponseCode() == 0) {
            purchases = list;
            queryInAppPurchases();
        }
    }

    /**
     * Passes the list on without checking the result code.
     */
    private static void refreshPlans(BillingResult billingResult, List list) {
        EntitlementManager.getInstance().refresh(list);
    }

    private void queryPlanPurchases() {
        final BillingManager self = this;
        QueryProductDetailsParams queryPurchaseParams = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId("swt_plus").setProductType("inapp").build()))
                .build();
        // The callback runs onPurchasesQueried, which continues the chain into
        // queryInAppPurchases.
        getBillingClient().queryProductDetailsAsync(queryPurchaseParams,
                (billingResult, list) -> self.onPurchasesQueried(billingResult, list));
    }

    private void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Queries start only after a successful setup. A disconnect is only logged and
                // nothing here reconnects, so the chain does not run again on this instance.
                if (billingResult.getResponseCode() == 0) {
                    queryPlanPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("mmk", "Disconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Entitlements are rebuilt from the updated list before each purchase is handled; a null
        // list skips the loop but is still passed to refresh.
        if (billingResult.getResponseCode() == 0) {
            EntitlementManager.getInstance().refresh(purchases);
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        }
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public List<ProductDetails> getPurchases() {
        return purchases;
    }

    void handlePurchase(Purchase purchase) {
        // 1 is the purchased state
        if (purchase.getPurchaseState() == 1) {
            AnalyticsLogger.getInstance().logPurchase(analytics);
            if (!purchase.isAcknowledged()) {
                final BillingManager self = this;
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // The purchase token identifies what to acknowledge; the callback logs an
                // analytics event without looking at the result.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        billingResult -> self.onPurchaseAcknowledged(billingResult));
            }
        }
    }


    /**
     * Lists owned purchases of in-app type and forwards them through refreshPlans; it is public,
     * so code outside the class can re-sync entitlements on demand.
     */
    public void queryInAppPurchases() {
        QueryPurchasesParams inAppPurchaseParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();

        billingClient.queryPurchasesAsync(inAppPurchaseParams,
                (billingResult, list) -> BillingManager.refreshPlans(billingResult, list));
    }
}
