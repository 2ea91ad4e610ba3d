package com.pellavo.quitter.api

import retrofit2.Call as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2
import com.pellavo.quitter.model.Trends

/**
 * The id selects the place whose trends are listed; the result is a list.
 */
interface TrendsApi {
    @f_2("/1.1/trends/place.json")
    fun list(
            @t_2("id") id: Int
    ): b_2<List<Trends>>
}
