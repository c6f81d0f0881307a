/*
 * Handles tbl elements. The constructor builds one TableRow for this table index and wires
 * TablePropertiesHandler and TableGrid to it as sinks, so tblPr and tblGrid values land on the row
 * handler that later visits each row. The first start registers the row, tblPr and tblGrid
 * handlers and the range markers with the reader. Every start resets the row's stored properties
 * and grid, then visits the options with the table index.
 */
package unnamed;

public final class Table extends TagHandler {
    private static final String TAG = null;
    private boolean written;
    private ElementVisitor context = null;
    private int tableIndex = 0;
    private TableRow rowWriter = null;
    private TablePropertiesHandler tblPrWriter = null;
    private TableGrid tblGridWriter = null;
    private DocumentType options = null;

    @Deprecated
    private DocumentContext part = null;

    public Table(int index, ElementVisitor redlineWriter, DocumentContext documentRelations, DocumentType documentWriter) {
        this.written = false;
        this.context = redlineWriter;
        this.tableIndex = index;
        this.part = documentRelations;
        this.options = documentWriter;
        this.rowWriter = new TableRow(this.tableIndex, this.context, this.part, this.options);
        this.tblPrWriter = new TablePropertiesHandler(this.rowWriter);
        this.tblGridWriter = new TableGrid(this.rowWriter);
    }

    @Override
    public final void handleStart(StreamReader elementStack) {
        if (!this.written) {
            TableRow tableRow = this.rowWriter;
            elementStack.registerHandler(this.rowWriter.tagName(), this.rowWriter);
            TablePropertiesHandler tableProperties3 = this.tblPrWriter;
            TablePropertiesHandler tableProperties32 = this.tblPrWriter;
            elementStack.registerHandler("tblPr", this.tblPrWriter);
            TableGrid tableGrid = this.tblGridWriter;
            elementStack.registerHandler(this.tblGridWriter.tagName(), this.tblGridWriter);
            AnnotationHandlers.registerRangeMarkers(this.context, elementStack, this.options);
            this.written = true;
        }
        // Clearing here keeps one table's tblPr and tblGrid from being used for the rows of a
        // later table handled by this same instance.
        this.rowWriter.clearGridWriter();
        this.rowWriter.clearPropertiesWriter();
        this.context.visit(this.options, this.tableIndex);
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        elementStack.currentElement().finish();
    }

    @Override
    public final String tagName() {
        return "tbl";
    }
}
