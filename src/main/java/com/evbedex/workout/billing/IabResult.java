/*
 * Pairs a billing response code with a readable message, and counts a result as a success only
 * when the code is zero.
 */
package com.evbedex.workout.billing;

public class IabResult {

    int response;

    String message;

    public IabResult(int response, String message) {
        this.response = response;
        // A null or blank message falls back to the code's description; otherwise the description
        // is appended, so "Query failed" becomes "Query failed (response: <description>)".
        if (message == null || message.trim().length() == 0){
            this.message = BillingHelper.getResponseDescription(response);
        }else {
            this.message = message + " (response: " + BillingHelper.getResponseDescription(response) + ")";
        }
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " +  getMessage();
    }
}
