package com.ixvotec.Mobile.billing;

/**
 * Stand-in for the billing helper's inventory (Google Play billing can't be had here): it holds no
 * purchase.
 */
public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }
}
