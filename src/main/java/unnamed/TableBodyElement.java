/*
 * Handles a tbody element. On its first start only, it adds a single tr child that carries this
 * element's context, options and depth; the started flag keeps repeated starts from adding more
 * rows. Text and end events are ignored.
 */
package unnamed;

public final class TableBodyElement extends BaseElement {
    private int depth;
    private RenderContext context;
    private RenderOptions options;
    private boolean started;

    public TableBodyElement(RenderContext context, RenderOptions renderOptions, int depth) {
        super();
        this.depth = 0;
        Boolean.valueOf(depth > 0);
        this.context = context;
        this.options = renderOptions;
        this.depth = depth;
    }

    public final void startElement(Canvas2 canvas) {
        if(!this.started) {
            canvas.addChild("tr", new TableRowElement(this.context, this.options, this.depth));
            this.started = true;
        }
    }

    public final void characters(String data) {
    }

    public final void endElement(Canvas2 canvas) {
    }
}
