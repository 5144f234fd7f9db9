// Stand-in for Google Play Billing's Purchase (a billing service, not served here): read from a JSON string.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Purchase {

    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;

    /**
     * Reads "productIds" (array), "purchaseState" (1 is purchased), "purchaseToken" and
     * "acknowledged" from the JSON. The signature is not checked.
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject object = new JSONObject(originalJson);
        List<String> ids = new ArrayList<>();
        JSONArray array = object.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        }
        products = Collections.unmodifiableList(ids);
        purchaseState = object.optInt("purchaseState", 0);
        purchaseToken = object.optString("purchaseToken", null);
        acknowledged = object.optBoolean("acknowledged", false);
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
