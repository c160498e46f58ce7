/*
 * Checks the billing helper types without Android. It covers how IabResult builds its message from
 * a response code, that IabException shares its result's message, and how Inventory looks up
 * details by SKU and groups SKUs by type.
 */
package com.evbedex.workout.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingTest {

    @Test
    public void resultIsSuccessOnlyForZeroAndDescribesItsResponse() {
        // A blank message is replaced by the code's own description, "0:OK".
        IabResult ok = new IabResult(0, "  ");
        assertTrue(ok.isSuccess());
        assertEquals("0:OK", ok.getMessage());

        // A nonzero code appends its description to the message in parentheses.
        IabResult canceled = new IabResult(1, "Purchase failed");
        assertTrue(canceled.isFailure());
        assertEquals("Purchase failed (response: 1:User canceled)", canceled.getMessage());
        // With a null message, toString shows only the description after "IabResult: ".
        assertEquals("IabResult: 42:Unknown response", new IabResult(42, null).toString());
    }

    @Test
    public void exceptionCarriesItsResultsMessage() {
        IabException exception = new IabException(7, "Buying");
        assertEquals("Buying (response: 7:Item already owned)", exception.getMessage());
        assertEquals(exception.getMessage(), exception.getResult().getMessage());
    }

    @Test
    public void inventoryFindsDetailsBySkuAndSkusByType() {
        Inventory inventory = new Inventory();
        inventory.addSkuDetails(new SkuDetails("pro", "inapp"));
        inventory.addSkuDetails(new SkuDetails("monthly", "subs"));
        inventory.addSkuDetails(new SkuDetails("yearly", "subs"));
        inventory.addPurchase(new Purchase("pro", "inapp"));

        assertEquals("subs", inventory.getSkuDetails("monthly").getItemType());
        assertNull(inventory.getSkuDetails("none"));
        List<String> subscriptions = inventory.getSkusByType("subs");
        // Sorted first, since the test does not rely on the order that getSkusByType returns.
        Collections.sort(subscriptions);
        assertEquals(Arrays.asList("monthly", "yearly"), subscriptions);
        assertEquals(Arrays.asList("pro"), inventory.getSkusByType("inapp"));
    }
}
