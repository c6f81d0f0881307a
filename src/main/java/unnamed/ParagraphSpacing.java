/*
 * Wraps a paragraph spacing node and turns each of its attributes into a typed wrapper: long-value
 * choices, simple elements, on/off flags, a margin length or a line-rule enum. Every getter looks
 * up its attribute on each call and builds a new wrapper. An absent attribute therefore comes back
 * as null, never as a default value.
 */
package unnamed;

public class ParagraphSpacing extends XmlElement {
	private final static String[] supportedNames = new String[] {"spacing"};
	public final static Class<?> elementClass = ParagraphSpacing.class;

	public ParagraphSpacing(XmlNode node) {
		super(node);
	}

	public ParagraphSpacing(XmlNode node, int number) {
		super(node, number);
	}

	public final LongValueChoice getBefore() {
		return node.getAttribute("before") != null ? new LongValueChoice(node
				.getAttribute("before")) : null;
	}

	public final SimpleElement getBeforeLines() {
		return node.getAttribute("beforeLines") != null ? new SimpleElement(
				node.getAttribute("beforeLines")) : null;
	}

	public final OnOffValue getBeforeAutospacing() {
		return node.getAttribute("beforeAutospacing") != null ? new OnOffValue(
				node.getAttribute("beforeAutospacing")) : null;
	}

	public final LongValueChoice getAfter() {
		return node.getAttribute("after") != null ? new LongValueChoice(node
				.getAttribute("after")) : null;
	}

	public final SimpleElement getAfterLines() {
		return node.getAttribute("afterLines") != null ? new SimpleElement(
				node.getAttribute("afterLines")) : null;
	}

	public final OnOffValue getAfterAutospacing() {
		return node.getAttribute("afterAutospacing") != null ? new OnOffValue(
				node.getAttribute("afterAutospacing")) : null;
	}

	public final MarginLength getLine() {
		return node.getAttribute("line") != null ? new MarginLength(node
				.getAttribute("line")) : null;
	}

	/**
	 * The rule string is wrapped in a LineRule and the result of getEnum is cast to
	 * LineRule.Value. A missing attribute short-circuits to null before any wrapper is built.
	 */
	public final LineRule.Value getLineRule() {
		return node.getAttribute("lineRule") == null ? null
				: (LineRule.Value) new LineRule(node.getAttribute("lineRule"))
						.getEnum();
	}

}
