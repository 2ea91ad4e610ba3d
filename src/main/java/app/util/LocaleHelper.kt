/*
 * Reports whether the current default locale's language code is "ja", checked again on every call.
 */
package app.util

import java.util.Locale

object LocaleHelper {
    fun isJapanese(): Boolean = Locale.getDefault().language == "ja"
}
