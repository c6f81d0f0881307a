package unnamed;

/**
 * An element context that hands a whole element to an attribute handler: its attributes, and its
 * child elements with theirs (a font's name, size and colour), gathered until the element ends.
 */
public final class ContextWrapper extends ContextHandler {
	private final AttributeHandler handler;
	private PropertyNode element;

	private ContextWrapper(AttributeHandler handler) {
		this.handler = handler;
	}

	public static ContextWrapper adapt(AttributeHandler handler) {
		return new ContextWrapper(handler);
	}

	@Override
	public void onStart(int uri, PropertyNode attrs) {
		element = attrs;
	}

	@Override
	public ElementContext getChild(int uri) {
		return new ChildCollector(element);
	}

	@Override
	public void onEnd(int uri) {
		handler.handle(uri, element);
	}

	/**
	 * Adds each element it receives, with its text and children, under its parent's node, where
	 * both a child lookup and an attribute lookup by its id find it.
	 */
	private static final class ChildCollector extends ContextHandler {
		private final XmlNode parent;
		private XmlAttribute node;

		ChildCollector(XmlNode parent) {
			this.parent = parent;
		}

		@Override
		public void onStart(int uri, PropertyNode attrs) {
			node = new XmlAttribute(uri, null);
			for (XmlAttribute attribute : attrs.getAttributes()) {
				node.addAttribute(new XmlAttribute(attribute.getTag(), attribute.getValue()));
			}
			parent.addChild(node);
			parent.addAttribute(node);
		}

		@Override
		public void onText(String content) {
			node.setText(content);
		}

		@Override
		public ElementContext getChild(int uri) {
			return new ChildCollector(node);
		}
	}
}
