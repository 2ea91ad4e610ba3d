package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Groups rate-limit entries by resource family; trends and friendships carry explicit keys.
 */
data class Resources(
        val users: Users,
        val statuses: Statuses,
        val search: Search,
        val favorites: Favorites,
        @b_2("trends")
        val trends: TrendsEntity,
        @b_2("friendships")
        val friendships: FriendshipsEntity,
        val application: Application
)
