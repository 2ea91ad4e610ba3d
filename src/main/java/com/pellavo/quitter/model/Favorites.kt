package com.pellavo.quitter.model

import f5.b_2

/**
 * The key holds the favorites list endpoint path, keeping its slash.
 */
data class Favorites(@b_2("/favorites/list") val list: LimitContent)
