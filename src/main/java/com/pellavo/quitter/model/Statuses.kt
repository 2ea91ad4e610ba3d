/*
 * Counters for the mentions, home and user timeline calls, each read from the JSON key naming its
 * endpoint path.
 */
package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName

data class Statuses(
        @SerializedName("/statuses/mentions_timeline")
        val mentionsTimeline: LimitContent,
        @SerializedName("/statuses/home_timeline")
        val homeTimeline: LimitContent,
        @SerializedName("/statuses/user_timeline")
        val userTimeline: LimitContent
)
