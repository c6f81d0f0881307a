package unnamed;

/**
 * An element context that ignores what it is not written for: a subclass overrides the calls it
 * needs, and children it does not name are skipped. It also serves where a workbook reader hands
 * elements to an ElementHandler, passing each call on to the context's own.
 */
public class ContextHandler implements ElementContext, ElementHandler {
	@Override
	public void onStart(int uri, PropertyNode attrs) {
	}

	@Override
	public void onText(String content) {
	}

	@Override
	public void onEnd(int uri) {
	}

	@Override
	public ElementContext getChild(int uri) {
		return null;
	}

	@Override
	public void startElement(int elementId, XmlNode attributes) {
		onStart(elementId, PropertyNode.of(attributes));
	}

	@Override
	public void characters(String text) {
		onText(text);
	}

	@Override
	public void endElement(int elementId) {
		onEnd(elementId);
	}

	@Override
	public ElementHandler getChildHandler(int elementId) {
		ElementContext child = getChild(elementId);
		return child instanceof ElementHandler ? (ElementHandler) child : null;
	}
}
