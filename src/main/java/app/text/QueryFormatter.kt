package app.text

/**
 * Turns a search query into the text shown as subtitle and kept in the history: the query as it
 * is given, with null shown as empty.
 */
object QueryFormatter {
    /**
     * Never returns null; a non-null query passes through unchanged.
     */
    fun format(query: String?): String = query ?: ""
}
