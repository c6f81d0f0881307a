package unnamed;

/**
 * Renderer for the p tag. All behavior is inherited from BaseRenderer3.
 */
public class ParagraphElement extends BaseRenderer3 {
    public ParagraphElement(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "p";
    }
}
