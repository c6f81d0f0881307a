/*
 * Handles tc elements: start comes from BodyHandler, and each end passes a TableCellView built
 * from the inherited depth and part to the sink, with the inherited scope.
 */
package unnamed;

public final class TableCell extends BodyHandler {
    public TableCell(int index, ElementVisitor redlineWriter, DocumentContext documentRelations, DocumentType documentWriter) {
        super(redlineWriter, documentRelations, documentWriter, index);
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        this.sink.visit(new TableCellView(this.depth, this.part), this.scope);
    }

    @Override
    public final String tagName() {
        return "tc";
    }
}
