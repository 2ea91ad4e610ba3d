package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The key is the friendships/show endpoint path with its leading slash.
 */
data class FriendshipsEntity(@b_2("/friendships/show") val show: LimitContent)
