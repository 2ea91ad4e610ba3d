package com.pellavo.quitter.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The key holds the favorites list endpoint path, keeping its slash.
 */
data class Favorites(@b_2("/favorites/list") val list: LimitContent)
