package com.evbedex.workout.billing;

public class IabResult {

    int response;

    String message;

    public IabResult(int p, String m) {
        response = p;
        // A null or blank message falls back to the response description alone. Otherwise the
        // description is appended, as "msg (response: desc)".
        if (m == null || m.trim().length() == 0){
            message = BillingHelper.getResponseDescription(p);
        }else {
            message = m + " (response: " + BillingHelper.getResponseDescription(p) + ")";
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only response code 0 counts as success.
     */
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
