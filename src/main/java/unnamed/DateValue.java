package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date and time attribute (ST_DateTime), written as in "2012-03-01T10:15:00Z". A value
 * without a zone is read as UTC; missing or unreadable text gives null.
 */
public class DateValue extends ValueNode
{
    private static final String[] PATTERNS = {
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"
    };

    public DateValue(final XmlAttribute attr) {
        super(attr);
    }

    public DateValue(final XmlNode node) {
        super(node);
    }

    public final Date toDate() {
        final String value = this.toString();
        if (value == null) {
            return null;
        }
        for (final String pattern : PATTERNS) {
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(value.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
