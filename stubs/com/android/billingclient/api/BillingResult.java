// Stand-in for Google Play Billing's BillingResult (a billing service, not served here): a response code.
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** 0 is OK, 1 is USER_CANCELED. */
    public int getResponseCode() {
        return responseCode;
    }

    public static final class Builder {

        private int responseCode;

        private Builder() {
        }

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(responseCode);
        }
    }
}
