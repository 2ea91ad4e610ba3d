/*
 * Counters for the tweet search call, keyed by its path.
 */
package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName

data class Search(@SerializedName("/search/tweets") val tweets: LimitContent)
