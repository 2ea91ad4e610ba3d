/*
 * After every edit, passes the whole text to the compose fragment's listener; when that listener
 * value is null, the text is dropped.
 */
package app.favorites

import android.text.Editable
import android.text.TextWatcher

class TweetTextWatcher(val fragment: TweetComposeFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.composeListener.value?.onTextEntered(s.toString())
    }
}
