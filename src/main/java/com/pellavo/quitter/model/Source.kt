/*
 * Follow flags of the relationship's source account; both request flags can be null.
 */
package com.pellavo.quitter.model

data class Source(val following: Boolean, val followed_by: Boolean, val following_received: Boolean?, val following_requested: Boolean?)
