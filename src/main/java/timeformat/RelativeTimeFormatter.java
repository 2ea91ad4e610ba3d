package timeformat;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats for a tweet's time: the date once it is a week old, otherwise the elapsed time.
 */
public final class RelativeTimeFormatter {
    /**
     * The default locale is taken once, when the class loads. The output is year, month and day
     * separated by slashes.
     */
    public static DateFormat absoluteFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    // indexed by unit: 0 now, 1 seconds, 2 minutes, 3 hours, 4 days
    public static MessageFormat[] relativeFormats = {
            new MessageFormat("now"),
            new MessageFormat("{0}s"),
            new MessageFormat("{0}m"),
            new MessageFormat("{0}h"),
            new MessageFormat("{0}d")
    };
}
