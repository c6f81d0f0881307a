/*
 * Holds one Collator for Chinese-locale string comparison, created when the class loads.
 */
package unnamed;

import java.text.Collator;
import java.util.Locale;

public final class CollatorHolder {
	public static final Collator collator = Collator.getInstance(Locale.CHINA);
}
