/*
 * Carries a billing IabResult as a checked exception, so callers can read the response code back
 * through getResult.
 */
package com.evbedex.workout.billing;

public class IabException extends Exception {

    IabResult result;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabException(IabResult result) {
        this(result, null);
    }

    public IabException(IabResult result, Exception cause) {
        // The result must be non-null here, because its composed message becomes the exception
        // message.
        super(result.getMessage(), cause);
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
