/*
 * Wraps the source side of a relationship returned by show.
 */
package com.pellavo.quitter.model

data class Relationship(val source: Source)
