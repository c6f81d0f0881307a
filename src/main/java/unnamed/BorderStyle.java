/*
 * A CssValue whose unit comes from a trimmed suffix string: the no-argument constructor leaves
 * numericValue null, and the string constructor then passes its text to setValue.
 */
package unnamed;

public final class BorderStyle extends CssValue {
    public Unit unit = Unit.FLOAT_VAL;

    public BorderStyle() {
        this.numericValue = null;
    }

    public BorderStyle(String value) {
        this();
        setValue(value);
    }

    @Override
    protected final void parseUnit(String value) {
        String trimmed = value.trim();
        if (trimmed != null && trimmed.length() > 0) {
            // Case is ignored, so "F" also selects FRACTION.
            if ("f".equalsIgnoreCase(trimmed)) {
                this.unit = Unit.FRACTION;
            } else if ("%".equalsIgnoreCase(trimmed)) {
                this.unit = Unit.PERCENT;
            } else {
                String message = "unreognized Percent unit type is met: " + trimmed;
            }
        } else {
            // An empty or all-blank suffix puts back the FLOAT_VAL default.
            this.unit = Unit.FLOAT_VAL;
        }
    }

    public enum Unit {
        FRACTION,
        PERCENT,
        FLOAT_VAL
    }
}
