package unnamed;

/**
 * A CSS-like value such as "12pt", "-1.5in" or "50%": the leading number, and the unit text after
 * it, which each subclass reads into its own unit enum through parseUnit.
 */
public abstract class CssValue {
    /** The number, or null when the text has none. */
    protected Float numericValue;

    /**
     * Splits text into its number and unit. The unit text is passed on even when blank, so a
     * subclass can fall back to its default unit.
     */
    public final void setValue(String text) {
        String value = text == null ? "" : text.trim();
        int end = 0;
        if (end < value.length() && (value.charAt(end) == '-' || value.charAt(end) == '+')) {
            end++;
        }
        while (end < value.length() && (Character.isDigit(value.charAt(end)) || value.charAt(end) == '.')) {
            end++;
        }
        try {
            this.numericValue = end > 0 ? Float.valueOf(value.substring(0, end)) : null;
        } catch (NumberFormatException e) {
            this.numericValue = null;
        }
        parseUnit(value.substring(end));
    }

    public final Float getValue() {
        return this.numericValue;
    }

    protected abstract void parseUnit(String unitText);
}
