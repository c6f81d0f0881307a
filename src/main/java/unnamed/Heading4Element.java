/*
 * Renders the h4 element entirely through BaseRenderer3, with the supplied context and options.
 */
package unnamed;

public final class Heading4Element extends BaseRenderer3 {
    public Heading4Element(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "h4";
    }
}
