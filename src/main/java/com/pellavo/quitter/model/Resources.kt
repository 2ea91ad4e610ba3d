/*
 * Groups rate-limit counters by API family; each field maps to the JSON key of the same name,
 * whether annotated or not.
 */
package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName

data class Resources(
        val users: Users,
        val statuses: Statuses,
        val search: Search,
        val favorites: Favorites,
        @SerializedName("trends")
        val trends: TrendsEntity,
        @SerializedName("friendships")
        val friendships: FriendshipsEntity,
        val application: Application
)
