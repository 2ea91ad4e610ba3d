package com.pellavo.quitter.api

import retrofit2.Call
import retrofit2.http.GET
import com.pellavo.quitter.model.RateLimitStatus

/**
 * The response is parsed into RateLimitStatus, the root of the rate-limit model tree.
 */
interface RateApi {
    @GET("/1.1/application/rate_limit_status.json")
    fun show(): Call<RateLimitStatus>
}
