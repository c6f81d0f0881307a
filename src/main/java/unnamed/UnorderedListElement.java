/*
 * Renders the ul element entirely through BaseRenderer3, with the supplied context and options.
 */
package unnamed;

public class UnorderedListElement extends BaseRenderer3 {
    public UnorderedListElement(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "ul";
    }
}
