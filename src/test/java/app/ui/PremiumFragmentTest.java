/*
 * Robolectric tests of the premium screen against test billing. Each test starts with no plan, a
 * fresh BillingManager and one test product priced $4.99, then opens the premium screen from the
 * drawer. Purchases are fed in through the app component's onPurchasesUpdated. The tests check the
 * entitlement, which offer views stay visible, and which analytics events follow. The After step
 * undoes the static test product, manager and entitlements so no test sees another's state.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.billing.BillingManager;
import app.billing.EntitlementManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.ui.activity.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PremiumFragmentTest {

    /**
     * A result with response code 0, the billing library's OK code, passed along with each
     * purchase update.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    private MainActivity activity;

    // BillingManager queries product details once, when it is made: start each test with a new one.
    private static void dropBillingManager() throws Exception {
        // Clearing the static instance field makes the next access build a new manager.
        Field instance = BillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Builds a purchase from the JSON the billing library parses, with the given product and
     * state, a fixed token, and not yet acknowledged.
     */
    private static Purchase purchase(String product, int state) throws Exception {
        return new Purchase("{\"productIds\":[\"" + product + "\"],\"purchaseState\":" + state
                + ",\"purchaseToken\":\"tok\",\"acknowledged\":false}", "sig");
    }

    @Before
    public void openPremium() throws Exception {
        // Clearing entitlements first keeps a plan granted by an earlier test from hiding the
        // offer.
        EntitlementManager.getInstance().refresh(Collections.emptyList());
        dropBillingManager();
        // Must be set before the activity is built, since the new manager reads product details
        // when it is made.
        BillingClient.setTestProductDetails(Collections.singletonList(new ProductDetails(
                "{\"productId\":\"swt_plus\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$4.99\"}}")));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nvView);
        nav.getMenu().performIdentifierAction(R.id.nav_premium, 0);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void reset() throws Exception {
        // Clearing the test product keeps it from reaching managers built by other tests.
        BillingClient.setTestProductDetails(null);
        dropBillingManager();
        EntitlementManager.getInstance().refresh(Collections.emptyList());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsPriceAndBuyButtonWhoseFlowBuysNothing() {
        assertEquals("$4.99", ((TextView) view(R.id.priceText)).getText().toString());
        Button buy = (Button) view(R.id.premiumButton);
        assertTrue(buy.isShown());
        assertEquals(activity.getString(R.string.premiumGo), buy.getText().toString());

        buy.performClick();
        ShadowLooper.idleMainLooper();

        // Nothing reports a purchase after the click, so no plan is granted and the price and
        // button stay shown.
        assertFalse(EntitlementManager.getInstance().hasPlan(EntitlementManager.Plan.PLUS));
        assertTrue(view(R.id.priceText).isShown());
        assertTrue(buy.isShown());
    }

    @Test
    public void purchasedPlusHidesTheOfferAndIsAcknowledged() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        int logged = analytics.getLoggedEventNames().size();

        // An unacknowledged swt_plus purchase in state 1 is expected to grant plus, hide the price
        // and button, retitle the screen, and log purchase and then purchase_acknowledged.
        activity.getAppComponent().onPurchasesUpdated(OK, Collections.singletonList(purchase("swt_plus", 1)));
        ShadowLooper.idleMainLooper();

        assertTrue(EntitlementManager.getInstance().hasPlan(EntitlementManager.Plan.PLUS));
        assertEquals(View.GONE, view(R.id.priceText).getVisibility());
        assertEquals(View.GONE, view(R.id.premiumButton).getVisibility());
        assertEquals(activity.getString(R.string.premiumActive),
                ((TextView) view(R.id.titleText)).getText().toString());
        List<String> events = analytics.getLoggedEventNames();
        assertEquals(Arrays.asList("purchase", "purchase_acknowledged"), events.subList(logged, events.size()));
    }

    @Test
    public void acknowledgedPurchaseIsNotAcknowledgedAgain() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        int logged = analytics.getLoggedEventNames().size();

        // The same purchase already marked acknowledged logs only purchase, so no second
        // acknowledgement is made. The entitlement is checked without idling the looper.
        activity.getAppComponent().onPurchasesUpdated(OK, Collections.singletonList(new Purchase(
                "{\"productIds\":[\"swt_plus\"],\"purchaseState\":1,\"purchaseToken\":\"tok\",\"acknowledged\":true}", "sig")));

        assertTrue(EntitlementManager.getInstance().hasPlan(EntitlementManager.Plan.PLUS));
        List<String> events = analytics.getLoggedEventNames();
        assertEquals(Collections.singletonList("purchase"), events.subList(logged, events.size()));
    }

    @Test
    public void otherProductOrPendingPurchaseGivesNoPlus() throws Exception {
        // Neither a different product nor swt_plus in state 2 may grant plus, so both offer views
        // stay shown.
        activity.getAppComponent().onPurchasesUpdated(OK, Arrays.asList(purchase("swt_pro", 1), purchase("swt_plus", 2)));
        ShadowLooper.idleMainLooper();

        assertFalse(EntitlementManager.getInstance().hasPlan(EntitlementManager.Plan.PLUS));
        assertTrue(view(R.id.priceText).isShown());
        assertTrue(view(R.id.premiumButton).isShown());
    }
}
