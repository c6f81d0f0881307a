package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Created by FormatterFactory.numberFormatter. A zero format there means the default format.
 */
public interface NumberFormatter extends Releasable {
    /** The formatters handed out shared, one a locale id. */
    Map<Short, NumberFormatter> SHARED = new HashMap<Short, NumberFormatter>();

    void formatNumber(double value, String pattern, int digits, boolean grouping, FormatBuilder builder);
    void formatText(String text, String pattern, int flags, FormatBuilder builder);

    String format(String text);
    String normalize(String text);

    /**
     * The sheets' formatter for a locale (a java.util.Locale; anything else means the device's
     * locale). A shared one is made once a locale and handed out again; otherwise a new one.
     */
    static NumberFormatter getFormatter(Object locale, boolean shared) {
        short id = locale instanceof Locale ? FormatSettings.toLocaleId((Locale) locale) : FormatSettings.currentLocaleId();
        if (!shared) {
            return FormatterFactory.numberFormatter(id);
        }
        synchronized (SHARED) {
            NumberFormatter formatter = SHARED.get(id);
            if (formatter == null) {
                formatter = FormatterFactory.numberFormatter(id);
                SHARED.put(id, formatter);
            }
            return formatter;
        }
    }

    /**
     * Formats a cell's number with its format code into result: the text (at most width
     * characters, a width of 256 or more meaning no limit), the number and the code. Ids from
     * firstCustomFormat on are the book's own codes; the code itself is what is applied.
     */
    default void format(double value, int width, int firstCustomFormat, String formatCode, boolean grouping, FormatResult result) {
        FormatBuilder builder = new FormatBuilder();
        formatNumber(value, formatCode, width, grouping, builder);
        result.value = value;
        result.code = formatCode;
        result.text = builder.buffer.toString();
    }
}
