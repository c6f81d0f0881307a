package unnamed;

/**
 * Reads the attributes of an element as it starts; ContextWrapper makes it an element context.
 */
public interface AttributeHandler {
	void handle(int attrName, PropertyNode attrs);
}
