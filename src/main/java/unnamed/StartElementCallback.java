package unnamed;

/**
 * Receives a whole element, its attributes and child elements, as an attribute handler does;
 * CallbackElementHandler makes it an element handler.
 */
public interface StartElementCallback extends AttributeHandler {
	void onStartElement(int elementId, XmlNode attributes);

	@Override
	default void handle(int attrName, PropertyNode attrs) {
		onStartElement(attrName, attrs);
	}
}
