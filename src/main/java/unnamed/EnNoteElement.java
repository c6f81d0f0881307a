/*
 * Renders the en-note root element. On start it applies the options through RenderUtil twice, once
 * with the depth and once without, and then enters the context. On end it only exits the context,
 * which pairs with that enter.
 */
package unnamed;

public final class EnNoteElement extends BaseRenderer3 {
    private static final String TAG = null;

    public EnNoteElement(RenderContext context) {
        super(context, new RenderOptions());
    }

    public static String getElementName() {
        return "en-note";
    }

    public final void startElement(Canvas2 canvas) throws RenderException {
        RenderUtil.apply(canvas, this.options, this.context, this.depth);
        RenderUtil.apply(canvas, this.options, this.context);
        this.context.enter();
    }

    public final void characters(String data) throws RenderException {
        super.characters(data);
    }

    public final void endElement(Canvas2 canvas) throws RenderException {
        this.context.exit();
    }
}
