/*
 * Renders the h3 element entirely through BaseRenderer3, with the supplied context and options.
 */
package unnamed;

public final class Heading3Element extends BaseRenderer3 {
    public Heading3Element(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "h3";
    }
}
