/*
 * Gson maps the JSON key "/users/show/:id" to this LimitContent.
 */
package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName

data class Users(@SerializedName("/users/show/:id") val show: LimitContent)
