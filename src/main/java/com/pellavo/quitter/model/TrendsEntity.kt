/*
 * Gson maps the JSON key "/trends/place" to this LimitContent.
 */
package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName

data class TrendsEntity(@SerializedName("/trends/place") val place: LimitContent)
