/*
 * Immutable holder for a list of Trend values.
 */
package com.pellavo.quitter.model

data class Trends(val trends: List<Trend>)
