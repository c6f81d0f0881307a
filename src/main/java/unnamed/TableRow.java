/*
 * Handles tr elements together with the table-level data for them. TableGrid and
 * TablePropertiesHandler store a grid and properties here through the two sink methods, and Table
 * clears both at each table start. The first start registers the TableCell handler and the range
 * markers with the reader. Each end reads the row into a reused buffer, visits it with whichever
 * of properties and grid are set, and finishes the element.
 */
package unnamed;

public final class TableRow extends TagHandler implements ShapeAttributeSink, LineAttributeSink {
    private static final String TAG = null;
    private boolean written;
    private ElementVisitor context = null;
    private int tableIndex = 0;
    private TablePropertiesNode rowPropertiesWriter = null;
    private TableGridNode rowGridWriter = null;
    private TableCell cellWriter = null;
    /**
     * Refilled by accept at each row end; every TableRowView built here is given this same object.
     */
    private WordTableRow rowBuffer = new WordTableRow();

    @Deprecated
    private DocumentContext part = null;
    private DocumentType options = null;

    public TableRow(int index, ElementVisitor redlineWriter, DocumentContext documentRelations, DocumentType documentWriter) {
        this.written = false;
        this.context = redlineWriter;
        this.tableIndex = index;
        this.part = documentRelations;
        this.options = documentWriter;
        this.cellWriter = new TableCell(this.tableIndex, this.context, this.part, this.options);
    }

    @Override
    public final void handleStart(StreamReader elementStack) {
        // Registration happens once per TableRow, on the first row start; later starts do nothing.
        if (!this.written) {
            elementStack.registerHandler(this.cellWriter.tagName(), this.cellWriter);
            AnnotationHandlers.registerRangeMarkers(this.context, elementStack, this.options);
            this.written = true;
        }
        ElementVisitor context = this.context;
        DocumentType documentType = this.options;
    }

    @Override
    public final void setShapeAttributes(TableGridElement tableGridProperties) {
        // Replaces any earlier grid; the value is used for every following row until Table clears
        // it.
        this.rowGridWriter = new TableGridNode(tableGridProperties);
    }

    @Override
    public final void setLineAttributes(TablePropertiesWithChange trRowProperties) {
        this.rowPropertiesWriter = new TablePropertiesNode(trRowProperties);
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        DocumentType documentType;
        DocumentContext documentContext = this.part;
        XmlNode element = elementStack.currentElement();
        this.rowBuffer.accept(element);
        // The visit overload depends on what is stored: with both set it gets row, properties,
        // grid and options; with only properties, row, properties and options; with only the grid,
        // row, grid and options; with neither, row and options. For example, a table with tblPr
        // but no tblGrid takes the second form for each of its rows.
        if (this.rowPropertiesWriter != null) {
            if (this.rowGridWriter != null) {
                TableRowView tableRowNode = new TableRowView(this.tableIndex, this.rowBuffer, this.part);
                TablePropertiesNode tablePropertiesNode = this.rowPropertiesWriter;
                TableGridNode tableGridNode = this.rowGridWriter;
                documentType = this.options;
                this.context.visit(tableRowNode, tablePropertiesNode, tableGridNode, documentType);
            } else {
                TableRowView tableRowNode2 = new TableRowView(this.tableIndex, this.rowBuffer, this.part);
                TablePropertiesNode tablePropertiesNode2 = this.rowPropertiesWriter;
                documentType = this.options;
                this.context.visit(tableRowNode2, tablePropertiesNode2, documentType);
            }
        } else if (this.rowGridWriter != null) {
            TableRowView tableRowNode3 = new TableRowView(this.tableIndex, this.rowBuffer, this.part);
            TableGridNode tableGridNode2 = this.rowGridWriter;
            documentType = this.options;
            this.context.visit(tableRowNode3, tableGridNode2, documentType);
        } else {
            this.context.visit(new TableRowView(this.tableIndex, this.rowBuffer, this.part), this.options);
        }
        element.finish();
    }

    public final void clearGridWriter() {
        this.rowGridWriter = null;
    }

    public final void clearPropertiesWriter() {
        this.rowPropertiesWriter = null;
    }

    @Override
    public final String tagName() {
        return "tr";
    }
}
