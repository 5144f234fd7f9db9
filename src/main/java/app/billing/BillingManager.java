package app.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o1.AnalyticsLogger;

import p0.AcknowledgeParams;
import p0.BillingConnectionListener;
import p0.PurchaseQueryParams;
import p0.PurchaseUpdateListener;

public class BillingManager implements PurchaseUpdateListener {

    private final FirebaseAnalytics analytics;
    private final BillingClient billingClient;
    private List<ProductDetails> purchases = new ArrayList<>();

    private static BillingManager instance;

    private BillingManager(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        billingClient = createBillingClient(context);
        startConnection();
    }

    synchronized public static BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager(context);
        }
        return instance;
    }

    private BillingClient createBillingClient(Context context) {
        return BillingClient.newBuilder(context)
                .setListener(this)
                .b()
                .a();
    }

    private void onPurchaseAcknowledged(BillingResult billingResult) {
        AnalyticsLogger.getInstance().logPurchaseAcknowledged(analytics);
    }

    private void onPurchasesQueried(BillingResult billingResult, List list) {
        if (billingResult.b() == 0) {
            purchases = list;
            queryInAppPurchases();
        }
    }

    private static void refreshPlans(BillingResult billingResult, List list) {
        EntitlementManager.getInstance().refresh(list);
    }

    private void queryPlanPurchases() {
        final BillingManager self = this;
        QueryProductDetailsParams queryPurchaseParams = QueryProductDetailsParams.a()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.a().b("swt_plus").c("inapp").a()))
                .a();
        getBillingClient().queryProductDetailsAsync(queryPurchaseParams,
                (billingResult, list) -> self.onPurchasesQueried(billingResult, list));
    }

    private void startConnection() {
        billingClient.startConnection(new BillingConnectionListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                if (billingResult.b() == 0) {
                    queryPlanPurchases();
                }
            }

            @Override
            public void onDisconnected() {
                Log.i("mmk", "Disconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0) {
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
        if (purchase.c() == 1) {
            AnalyticsLogger.getInstance().logPurchase(analytics);
            if (!purchase.f()) {
                final BillingManager self = this;
                AcknowledgeParams acknowledgePurchaseParams =
                        AcknowledgeParams.builder()
                                .setPurchaseToken(purchase.d())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        billingResult -> self.onPurchaseAcknowledged(billingResult));
            }
        }
    }


    public void queryInAppPurchases() {
        PurchaseQueryParams inAppPurchaseParams = PurchaseQueryParams.builder()
                .setProductType("inapp")
                .build();

        billingClient.queryPurchasesAsync(inAppPurchaseParams,
                (billingResult, list) -> BillingManager.refreshPlans(billingResult, list));
    }
}
