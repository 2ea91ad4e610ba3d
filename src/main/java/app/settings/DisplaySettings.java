package app.settings;

/**
 * How tweet rows are shown: hideImages skips media, showUserName shows names instead of icons.
 */
public final class DisplaySettings {
    /**
     * Immutable: changing a setting means creating a new instance.
     */
    public final boolean hideImages;
    public final boolean showUserName;

    public DisplaySettings(boolean hideImages, boolean showUserName) {
        this.hideImages = hideImages;
        this.showUserName = showUserName;
    }
}
