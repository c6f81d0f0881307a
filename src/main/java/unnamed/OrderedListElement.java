/*
 * Renders the ol element entirely through BaseRenderer3, with the supplied context and options.
 */
package unnamed;

public class OrderedListElement extends BaseRenderer3 {
    public OrderedListElement(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "ol";
    }
}
