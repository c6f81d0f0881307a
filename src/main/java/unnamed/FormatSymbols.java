package unnamed;

import java.util.Properties;

public final class FormatSymbols {

    public Properties properties;

    public LocaleCache.LocaleData resource;


    /**
     * Package-private. LocaleManager holds the shared instance.
     */
    FormatSymbols() { }

    /**
     * Replaces every '.' in number with the first character of the locale's decimal point, so
     * "1.5" becomes "1,5" when that character is ','. The decimal point string must be non-empty.
     */
    public final void appendEscaped(StringBuffer sb, String number) {

        char ch = decimalPoint().charAt(0);
        int numLen = number.length();
        int start = 0, pos = 0;

        // The number is appended unchanged when the separator is already '.' or the number has no
        // '.'.
        if (ch == '.' || (pos = number.indexOf('.')) < 0) {
            sb.append(number);
        }
        else {
            for (; pos >= 0;) {
                /* Send the whole chunk up to but excluding the pos character */
                sb.append(number, start, pos);
                /* Append separator character */
                sb.append(ch);
                /* New starting place is at the next character after the pos
                   character */
                start = pos + 1;
                /* Find the next '.' */
                pos = number.indexOf('.', start);
            }
            // Appends the text after the last '.'. Nothing is added when number ends with '.'.
            if (start < numLen)
                sb.append(number, start, numLen);
        }
    }

    /**
     * All getters need resource to be set, which LocaleManager.setLocale does.
     */
    public final String decimalPoint() {
        return resource.getString(FormatTokenType.DECIMAL_POINT);
    }

    public final String thousandsSeparator() {
        return resource.getString(FormatTokenType.THOUS_SEPARATOR);
    }

    public final String dayName() {
        return resource.getString(FormatTokenType.DAY);
    }

    public final String hourName() {
        return resource.getString(FormatTokenType.HOUR);
    }

    public final String minuteName() {
        return resource.getString(FormatTokenType.MINUTE);
    }

    public final String secondName() {
        return resource.getString(FormatTokenType.SECOND);
    }

    public final String[] colorNames() {
        return resource.getStrings(FormatTokenType.F400_F800);
    }

    /** The system date and time format codes: [0] stands for [$-F400], [1] for [$-F800]. */
    public final String[] getSystemFormats() {
        return resource.getStrings(FormatTokenType.F400_F800);
    }
}
