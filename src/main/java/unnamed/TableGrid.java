/*
 * At each tblGrid end, wraps the element in TableGridElement and hands it to the sink through
 * setShapeAttributes; in Table that sink is the TableRow, which stores it for the rows that
 * follow.
 */
package unnamed;

public final class TableGrid extends TagHandler {
    private static final String TAG = null;
    private ShapeAttributeSink tableGridSink = null;

    public TableGrid(ShapeAttributeSink gridWriter) {
        this.tableGridSink = gridWriter;
    }

    @Override
    public final void handleStart(StreamReader elementStack) {
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        XmlNode element = elementStack.currentElement();
        this.tableGridSink.setShapeAttributes(new TableGridElement(element));
    }

    @Override
    public final String tagName() {
        return "tblGrid";
    }
}
