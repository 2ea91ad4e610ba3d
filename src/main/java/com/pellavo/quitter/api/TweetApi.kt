package com.pellavo.quitter.api

import retrofit2.Call as b_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2
import com.twitter.sdk.android.core.models.Tweet

/**
 * Both trailing parameters are nullable, so a plain tweet can pass null for attachment and reply
 * target.
 */
interface TweetApi {
    @o_2("/1.1/statuses/update.json")
    fun create(
            @t_2("status") body: String,
            @t_2("auto_populate_reply_metadata") autoReply: Boolean,
            @t_2("attachment_url") attachmentUrl: String?,
            @t_2("in_reply_to_status_id") inReplyToStatusId: Long?
    ): b_2<Tweet>
}
