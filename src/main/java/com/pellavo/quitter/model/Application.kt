/*
 * Counters for the rate-limit status call, keyed by its path.
 */
package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName

data class Application(@SerializedName("/application/rate_limit_status") val rateLimitStatus: LimitContent)
