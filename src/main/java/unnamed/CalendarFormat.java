package unnamed;

/**
 * Type 64 renderer, that of a text code ("@"); its nodes render the value with BaseRenderer's
 * behaviour. A number under such a code shows as General shows it.
 */
public final class CalendarFormat extends BaseRenderer {
    public CalendarFormat() {
        super((short) 64);
    }

    @Override
    protected boolean accept(Object value) {
        if (value instanceof Number) {
            this.values.text = NumberFormatCore.formatNumber((byte) 0, ((Number) value).doubleValue(), this.context.width);
            return true;
        }
        return super.accept(value);
    }
}
