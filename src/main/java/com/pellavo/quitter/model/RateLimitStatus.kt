/*
 * Root of the rate-limit reply; resources groups counters by family.
 */
package com.pellavo.quitter.model

data class RateLimitStatus(val resources: Resources)
