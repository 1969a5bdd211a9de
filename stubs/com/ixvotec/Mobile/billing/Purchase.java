package com.ixvotec.Mobile.billing;

/**
 * Stand-in for the billing helper's purchase (Google Play billing can't be had here): what was
 * bought, and its token.
 */
public class Purchase {
    private final String mSku;
    private final String mToken;

    public Purchase(String sku, String token) {
        mSku = sku;
        mToken = token;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }
}
