/*
 * Turns a billing response code into text by indexing a table of "code:label" strings.
 */
package com.evbedex.workout.billing;

/**
 * Describes the store's billing response codes.
 */
public class BillingHelper {

    private static final String[] RESPONSE_DESCRIPTIONS = {
            "0:OK",
            "1:User canceled",
            "2:Service unavailable",
            "3:Billing unavailable",
            "4:Item unavailable",
            "5:Developer error",
            "6:Error",
            "7:Item already owned",
            "8:Item not owned"
    };

    public static String getResponseDescription(int code) {
        // Codes 0 to 8 index the table. Any other code, such as -1, falls back to "-1:Unknown
        // response".
        if (code >= 0 && code < RESPONSE_DESCRIPTIONS.length) return RESPONSE_DESCRIPTIONS[code];
        return code + ":Unknown response";
    }
}
