/*
 * Holds SKU details and purchases in two maps keyed by SKU string, filled through package-private
 * adders and queried by SKU or item type.
 */
package com.evbedex.workout.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    Inventory(){}

    Map<String,Purchase> purchaseMap = new HashMap<>();

    Map<String,SkuDetails> skuDetailsMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        // A later purchase for the same SKU replaces the earlier one.
        purchaseMap.put(p.getSku(), p);
    }

    /**
     * Scans only the details map, not purchases, and returns an empty list when nothing matches.
     */
    List<String> getSkusByType(String itemType) {

        List<String> result = new ArrayList<>();
        for (SkuDetails sku : skuDetailsMap.values()) {
            if (sku.getItemType().equals(itemType)) {
                result.add(sku.getSku());
            }
        }

        return result;
    }

}
