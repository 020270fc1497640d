package com.gameanalytics.sdk;

/**
 * Stand-in for the GameAnalytics SDK: the status of a progression event, by its number.
 */
public enum GAProgressionStatus {
    Undefined,
    Start,
    Complete,
    Fail;

    public static GAProgressionStatus valueOf(int status) {
        switch (status) {
            case 1:
                return Start;
            case 2:
                return Complete;
            case 3:
                return Fail;
            default:
                return Undefined;
        }
    }
}
