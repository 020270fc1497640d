package com.valvatec.sdk.base;

/**
 * An ad network's error, as the SDK's listeners pass it on.
 */
public class TolerError {
    public String message;
    public int errorCode;

    public TolerError(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }
}
