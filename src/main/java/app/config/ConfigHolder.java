/*
 * Holds a context given at construction, an enabled flag that starts false, and a label.
 */
package app.config;

import android.content.Context;

public class ConfigHolder {
    public final Context context;
    public boolean enabled = false;
    public String label;

    public ConfigHolder(Context context) {
        this.context = context;
    }
}
