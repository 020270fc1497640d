/*
 * Pairs a current level number with a text tag as an immutable data-class value.
 */
package com.valvatec.sdk.entity

data class GameLevelConfig(val currentLevel: Int, val tag: String)
