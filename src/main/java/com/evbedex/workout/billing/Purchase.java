/*
 * Holds the sku and item type of one purchase. Only the sku is read back.
 */
package com.evbedex.workout.billing;

/**
 * One purchase of a sku.
 */
public class Purchase {

    private final String sku;
    private final String itemType;

    public Purchase(String sku, String itemType) {
        this.sku = sku;
        this.itemType = itemType;
    }

    public String getSku() {
        return sku;
    }
}
