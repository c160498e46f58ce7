/*
 * Holds the sku and item type of one store item. Both are set once at construction and read back
 * through getters.
 */
package com.evbedex.workout.billing;

/**
 * The store's details of one sku.
 */
public class SkuDetails {

    private final String sku;
    private final String itemType;

    public SkuDetails(String sku, String itemType) {
        this.sku = sku;
        this.itemType = itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getItemType() {
        return itemType;
    }
}
