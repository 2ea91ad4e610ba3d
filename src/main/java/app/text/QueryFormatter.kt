package app.text

import java.net.URLDecoder

/**
 * Turns a search query into the text shown as subtitle and kept in the history; trend queries
 * arrive URL-encoded (%23tag).
 */
object QueryFormatter {
    fun format(query: String?): String = URLDecoder.decode(query, "UTF-8")
}
