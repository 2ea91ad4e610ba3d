/*
 * Counters for the friendships show call, keyed by its path.
 */
package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName

data class FriendshipsEntity(@SerializedName("/friendships/show") val show: LimitContent)
