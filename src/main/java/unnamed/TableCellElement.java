/*
 * Renders a td cell through BaseRenderer3 with the given depth. Start defers to the base class,
 * while end is overridden to do nothing.
 */
package unnamed;

public final class TableCellElement extends BaseRenderer3 {
    public TableCellElement(RenderContext context, RenderOptions renderOptions, int depth) {
        super(context, renderOptions, depth);
    }

    public final void startElement(Canvas2 canvas) throws RenderException {
        super.startElement(canvas);
    }

    public final void endElement(Canvas2 canvas) throws RenderException {
    }
}
