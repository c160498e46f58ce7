package com.evbedex.workout.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    Inventory(){}

    Map<String,Purchase2> purchaseMap = new HashMap<>();

    Map<String,Purchase> skuDetailsMap = new HashMap<>();

    public Purchase getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    void addSkuDetails(Purchase d) {
        // Entries are keyed by sku, so adding the same sku again replaces the earlier one.
        skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase2 p) {
        purchaseMap.put(p.getSku(), p);
    }

    /**
     * Only the sku details map is scanned, and purchases are ignored. Each stored item type must
     * be non-null or equals throws.
     */
    List<String> getSkusByType(String mItemType) {

        List<String> result = new ArrayList<>();
        for (Purchase sku : skuDetailsMap.values()) {
            if (sku.getItemType().equals(mItemType)) {
                result.add(sku.getSku());
            }
        }

        return result;
    }

}
