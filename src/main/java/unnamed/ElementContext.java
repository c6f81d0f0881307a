package unnamed;

/**
 * Receives one element of a tokenized part: its start with its attributes, its text and its end,
 * and picks the context of each child element (null skips the child).
 */
public interface ElementContext {
	void onStart(int uri, PropertyNode attrs);

	void onText(String content);

	void onEnd(int uri);

	ElementContext getChild(int uri);
}
