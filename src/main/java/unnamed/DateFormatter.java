/*
 * Formats a Date with a pattern, a language code and a calendar code.
 */
package unnamed;

import java.util.Date;

public interface DateFormatter extends Releasable {
    String format(Date value, String pattern, short language, byte calendar);
}
