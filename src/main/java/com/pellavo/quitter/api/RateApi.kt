package com.pellavo.quitter.api

import retrofit2.Call as b_2
import retrofit2.http.GET as f_2
import com.pellavo.quitter.model.Rete

/**
 * The response is parsed into Rete, the root of the rate-limit model tree.
 */
interface RateApi {
    @f_2("/1.1/application/rate_limit_status.json")
    fun show(): b_2<Rete>
}
