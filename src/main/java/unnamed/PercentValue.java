package unnamed;

/**
 * A VML fraction such as an opacity or a text spacing: a plain number, a percentage ("50%") or a
 * count of 1/65536 parts ("32768f").
 */
public final class PercentValue extends CssValue {
    public static enum PercentUnit { PLAIN, PERCENTAGE, FRACTION }

    public PercentUnit unit = PercentUnit.PLAIN;

    public PercentValue(String text) {
        setValue(text);
    }

    @Override
    protected final void parseUnit(String token) {
        token = token.trim();
        if ("%".equals(token)) {
            this.unit = PercentUnit.PERCENTAGE;
        } else if ("f".equalsIgnoreCase(token)) {
            this.unit = PercentUnit.FRACTION;
        } else {
            this.unit = PercentUnit.PLAIN;
        }
    }
}
