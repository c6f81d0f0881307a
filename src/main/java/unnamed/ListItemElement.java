/*
 * Renders the li element entirely through BaseRenderer3 with the supplied context and options.
 */
package unnamed;

public class ListItemElement extends BaseRenderer3 {
    public ListItemElement(RenderContext context, RenderOptions renderOptions) {
        super(context, renderOptions);
    }

    public static String getElementName() {
        return "li";
    }
}
