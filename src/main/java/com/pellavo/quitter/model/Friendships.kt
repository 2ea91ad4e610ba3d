/*
 * Show-friendship reply; Gson fills relationship from the matching JSON key.
 */
package com.pellavo.quitter.model

data class Friendships(val relationship: Relationship)
