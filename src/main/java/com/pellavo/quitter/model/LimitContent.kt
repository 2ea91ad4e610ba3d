package com.pellavo.quitter.model

/**
 * LimitContent class はTwitterAPIのリミット情報用クラスです。
 *
 * @param remaining 残存回数
 */
data class LimitContent(val limit: Int, val remaining: Int, val reset: Int)
