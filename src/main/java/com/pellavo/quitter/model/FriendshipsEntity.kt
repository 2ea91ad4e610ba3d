package com.pellavo.quitter.model

import f5.b_2

/**
 * The key is the friendships/show endpoint path with its leading slash.
 */
data class FriendshipsEntity(@b_2("/friendships/show") val show: LimitContent)
