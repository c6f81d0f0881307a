/*
 * Renders the h5 element entirely through BaseRenderer3, with the supplied context and options.
 */
package unnamed;

public final class Heading5Element extends BaseRenderer3 {
    public Heading5Element(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "h5";
    }
}
