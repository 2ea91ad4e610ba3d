package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each field's key is a full statuses endpoint path with a leading slash.
 */
data class Statuses(
        @b_2("/statuses/mentions_timeline")
        val mentionsTimeline: LimitContent,
        @b_2("/statuses/home_timeline")
        val homeTimeline: LimitContent,
        @b_2("/statuses/user_timeline")
        val userTimeline: LimitContent
)
