package com.pellavo.quitter.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import com.pellavo.quitter.model.Trends

/**
 * The woeid selects the place whose trends are listed; the result is a list.
 */
interface TrendsApi {
    @GET("/1.1/trends/place.json")
    fun list(
            @Query("id") woeid: Int
    ): Call<List<Trends>>
}
