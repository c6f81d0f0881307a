/*
 * Base renderer with type 1 that skips the width check when no output start was recorded, and that
 * sets the context's isDateCode from whether a typeCode 17 entry's tag contains "RMB".
 */
package unnamed;

public final class CurrencyRenderer extends BaseRenderer {
    public CurrencyRenderer() {
        super(((short) 1));
    }

    @Override
    protected final void renderSegment(FormatState formatState, FormatBuilder builder) {
        if (this.state.outputStart < 0) {
            this.recycle();
        } else {
            super.renderSegment(formatState, builder);
        }
    }

    @Override
    protected final void onNode(PooledEntry entry, int index) {
        if (entry.item.typeCode == 17) {
            this.context.isDateCode = entry.tag.indexOf("RMB") >= 0 ? true : false;
        }
    }
}
