package com.pellavo.quitter.model

/**
 * tweet_volume is 0 when the API sends null.
 */
data class Trend(val name: String, val query: String, val tweet_volume: Int)
