package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the IronSource ad network SDK: an error it reports.
 */
public class IronSourceError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
