package com.gameanalytics.sdk;

/**
 * Stand-in for the GameAnalytics SDK: the direction of a resource event.
 */
public enum GAResourceFlowType {
    Source,
    Sink
}
