/*
 * Counters for the favorites list call, keyed by its path.
 */
package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName

data class Favorites(@SerializedName("/favorites/list") val list: LimitContent)
