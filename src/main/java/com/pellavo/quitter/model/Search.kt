package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The key is the search tweets endpoint path, keeping its slash.
 */
data class Search(@b_2("/search/tweets") val list: LimitContent)
