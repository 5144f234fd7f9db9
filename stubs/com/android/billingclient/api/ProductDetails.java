// Stand-in for Google Play Billing's ProductDetails (a billing service, not served here): read from a JSON string.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {

    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    /**
     * Reads e.g. {"productId":"swt_plus","type":"inapp",
     * "oneTimePurchaseOfferDetails":{"formattedPrice":"$4.99"}}.
     */
    public ProductDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject offer = object.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimePurchaseOfferDetails = offer == null
                ? null
                : new OneTimePurchaseOfferDetails(offer.optString("formattedPrice"));
    }

    /** Null when the JSON has no one-time offer. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {

        private final String formattedPrice;

        private OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
