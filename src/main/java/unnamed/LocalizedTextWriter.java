/*
 * A renderer that either hands numeric values to the base rendering or writes a formatted number
 * whose '.' characters become the locale's decimal point.
 */
package unnamed;

public final class LocalizedTextWriter extends BaseRenderer {

    public LocalizedTextWriter() {
        super((short)64);
    }

    @Override
    protected final void renderSegment(FormatState formatState, FormatOutput output) {
        // negative position: release instead of rendering
        if (state.position < 0) {
            recycle();
        }
        else {
            super.renderSegment(formatState, output);
        }
    }

    @Override
    protected final void renderNodes(FormatOutput output) {
        if (values.isNumeric()) {
            super.renderNodes(output);
        }
        else {
            // Formats with code 0 for the current section; appendEscaped then swaps each '.' for
            // the first character of the locale decimal point, and isEscaped flags the result.
            String numstr = NumberFormatter2.formatNumber(
                    (byte) 0, values.value,
                    context.sectionIndex);
            LocaleManager.symbols
                .appendEscaped(output.buffer, numstr);
            output.isEscaped = true;
        }
    }
}
