/*
 * Holds the GameAnalytics settings of the event config: game key and secret, allowed currencies
 * and item types, and three lists of custom dimension values, each null when the JSON leaves it
 * out.
 */
package com.valvatec.sdk.entity

/**
 * runtimeConfig/eventConfig.json, as Gson reads it.
 */
class EventTrackConfig {
    @JvmField
    var gameanalytics: GameAnalyticsConfig? = null

    class GameAnalyticsConfig {
        @JvmField
        var gameKey: String? = null
        @JvmField
        var gameSecret: String? = null
        @JvmField
        var currencies: Array<String>? = null
        @JvmField
        var itemTypes: Array<String>? = null
        @JvmField
        var customDimensions01: Array<String>? = null
        @JvmField
        var customDimensions02: Array<String>? = null
        @JvmField
        var customDimensions03: Array<String>? = null
    }
}
