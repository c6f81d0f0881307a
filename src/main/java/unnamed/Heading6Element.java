/*
 * Renders the h6 element entirely through BaseRenderer3, with the supplied context and options.
 */
package unnamed;

public final class Heading6Element extends BaseRenderer3 {
    public Heading6Element(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "h6";
    }
}
