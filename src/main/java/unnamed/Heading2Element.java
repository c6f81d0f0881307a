/*
 * Renders the h2 element entirely through BaseRenderer3, with the supplied context and options.
 */
package unnamed;

public final class Heading2Element extends BaseRenderer3 {
    public Heading2Element(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "h2";
    }
}
