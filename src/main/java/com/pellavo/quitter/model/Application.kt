package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The key holds the full endpoint path, including the leading slash.
 */
data class Application(@b_2("/application/rate_limit_status") val limit: LimitContent)
