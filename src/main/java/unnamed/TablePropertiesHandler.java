/*
 * At each tblPr end, wraps the element in TablePropertiesWithChange and hands it to the sink
 * through setLineAttributes; Table passes its TableRow, which keeps it for visiting rows.
 */
package unnamed;

public final class TablePropertiesHandler extends TagHandler {
    private LineAttributeSink tblPrTarget = null;

    public TablePropertiesHandler(LineAttributeSink tblPrTarget) {
        this.tblPrTarget = tblPrTarget;
    }

    @Override
    public final void handleStart(StreamReader elementStack) {
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        XmlNode element = elementStack.currentElement();
        this.tblPrTarget.setLineAttributes(new TablePropertiesWithChange(element));
    }

    @Override
    public final String tagName() {
        return "tblPr";
    }
}
