package unnamed;

/**
 * A workbook reader's element handler that does nothing by itself: a subclass overrides the
 * ElementHandler calls it needs, and children it does not name are skipped. Where it stands as an
 * element context, each context call is passed on to the handler's own.
 */
public class DefaultElementHandler extends ContextHandler {
	@Override
	public void onStart(int uri, PropertyNode attrs) {
		startElement(uri, attrs);
	}

	@Override
	public void onText(String content) {
		characters(content);
	}

	@Override
	public void onEnd(int uri) {
		endElement(uri);
	}

	@Override
	public ElementContext getChild(int uri) {
		ElementHandler child = getChildHandler(uri);
		return child instanceof ElementContext ? (ElementContext) child : null;
	}

	@Override
	public void startElement(int elementId, XmlNode attributes) {
	}

	@Override
	public void characters(String text) {
	}

	@Override
	public void endElement(int elementId) {
	}

	@Override
	public ElementHandler getChildHandler(int elementId) {
		return null;
	}
}
