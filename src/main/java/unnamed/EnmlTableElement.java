/*
 * On its first start only, adds a tbody child and a tr child, each built with this element's
 * context, options and depth; the started flag stops repeats. Text and end events are ignored.
 */
package unnamed;

public class EnmlTableElement extends BaseElement {
    private int depth;
    private RenderContext context;
    private RenderOptions options;
    private boolean started;

    public EnmlTableElement(RenderContext context, RenderOptions renderOptions) {
        super();
        this.depth = 0;
        this.context = context;
        this.options = renderOptions;
    }

    public static String getElementName() {
        return "table";
    }

    /**
     * Set this before startElement, because depth is copied into the child elements there.
     */
    public final void setDepth(int depth) {
        Boolean.valueOf(depth >= 0);
        this.depth = depth;
    }

    public final void startElement(Canvas2 canvas) {
        if(!this.started) {
            canvas.addChild("tbody", new TableBodyElement(this.context, this.options, this.depth));
            canvas.addChild("tr", new TableRowElement(this.context, this.options, this.depth));
            this.started = true;
        }
    }

    public final void characters(String data) {
    }

    public final void endElement(Canvas2 canvas) {
    }
}
