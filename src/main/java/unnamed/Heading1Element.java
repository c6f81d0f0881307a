/*
 * Renders the h1 element entirely through BaseRenderer3, with the supplied context and options.
 */
package unnamed;

public final class Heading1Element extends BaseRenderer3 {
    public Heading1Element(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "h1";
    }
}
