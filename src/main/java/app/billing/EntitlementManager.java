/*
 * Tracks which plans the user is entitled to, as a set rebuilt from a list of Play purchases on
 * each refresh, and signals the event bus after every rebuild. One eager instance is shared, and
 * updatePlans maps only the plus product to a plan.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.HashSet;
import java.util.List;

import app.events.EventBus;
import app.util.functional.Stream;
import app.util.functional.Predicate;

public class EntitlementManager {

    public enum Plan {
        PLUS,
        ADVANCED,
        PRO
    }

    private static final EntitlementManager INSTANCE = new EntitlementManager();

    public static EntitlementManager getInstance() {
        return INSTANCE;
    }

    private final HashSet<Plan> plans = new HashSet<>();

    /**
     * True if any purchase in the list is in purchased state and lists the given product id.
     */
    private boolean hasPurchaseOf(List<Purchase> purchases, final String sku) {
        return Stream.of(purchases).anyMatch(new Predicate<Purchase>() {
            @Override
            public boolean test(Purchase purchase) {
                return matchesSku(sku, purchase);
            }
        });
    }

    private static boolean matchesSku(String sku, Purchase purchase) {
        // 1 is the purchased state
        if (purchase.getPurchaseState() != 1) {
            return false;
        }
        List<String> skus = purchase.getProducts();
        return skus.contains(sku);
    }

    private void updatePlans(List<Purchase> purchases) {
        // Clearing first means a refresh with no matching purchase drops PLUS; the bus is notified
        // on every refresh, whether the set changed or not.
        plans.clear();
        if (hasPurchaseOf(purchases, "swt_plus")) {
            plans.add(Plan.PLUS);
        }
        EventBus.notifyChanged();
    }

    /**
     * Returns the live set, so callers see later refreshes.
     */
    public HashSet<Plan> getPlans() {
        return plans;
    }

    public boolean hasPlan(Enum<Plan> plan) {
        return plans.contains(plan);
    }

    public void refresh(List<Purchase> purchases) {
        updatePlans(purchases);
    }
}
