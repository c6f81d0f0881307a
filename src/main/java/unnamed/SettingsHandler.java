/*
 * Handles the settings element at its end: wraps it in SettingsElements and then in
 * SettingsAdapter with the part, passes that to the visitor, then finishes the element.
 */
package unnamed;

public final class SettingsHandler extends TagHandler {
    private static final String TAG = null;
    private ElementVisitor context;
    private DocumentContext part = null;

    public SettingsHandler(ElementVisitor context, DocumentContext part) {
        this.context = context;
        this.part = part;
    }

    @Override
    public final void handleStart(StreamReader elementStack) {
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        XmlNode element = elementStack.currentElement();
        ElementVisitor context = this.context;
        SettingsAdapter settingsAdapter = new SettingsAdapter(new SettingsElements(element), this.part);
        this.context.visit(settingsAdapter);
        // finish is called only after the visit, so the visitor gets the element before finish
        // runs on it.
        element.finish();
    }

    @Override
    public final String tagName() {
        return "/settings";
    }
}
