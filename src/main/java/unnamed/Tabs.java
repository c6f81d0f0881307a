package unnamed;

import java.util.List;

public class Tabs extends XmlElement {
	private final static String[] supportedNames = new String[] {"tabs"};
	public final static Class<?> elementClass = Tabs.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tabs-tab", TabElement.elementClass);
	}

	public Tabs(XmlNode node) {
		super(node);
	}

	public Tabs(XmlNode node, int number) {
		super(node, number);
	}

	/**
	 * Converts every tab child to TabElement through childrenAs, the same class registered for tabs-tab
	 * above.
	 */
	public final List<TabElement> getTabs() {
		return childrenAs("tab", TabElement.class);
	}
}
