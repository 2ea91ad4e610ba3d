/*
 * Retrofit endpoint that posts a status and returns the created Tweet; a null attachment URL or
 * reply id is left out of the query.
 */
package com.pellavo.quitter.api

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import com.twitter.sdk.android.core.models.Tweet

interface TweetApi {
    @POST("/1.1/statuses/update.json")
    fun create(
            @Query("status") body: String,
            @Query("auto_populate_reply_metadata") autoReply: Boolean,
            @Query("attachment_url") attachmentUrl: String?,
            @Query("in_reply_to_status_id") inReplyToStatusId: Long?
    ): Call<Tweet>
}
