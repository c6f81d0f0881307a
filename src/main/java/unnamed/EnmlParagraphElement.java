/*
 * Renders the p element entirely through BaseRenderer3 with the supplied context and options.
 */
package unnamed;

public class EnmlParagraphElement extends BaseRenderer3 {
    public EnmlParagraphElement(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "p";
    }
}
