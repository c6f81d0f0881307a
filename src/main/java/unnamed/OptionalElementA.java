package unnamed;

/**
 * Helper of Run that reads its run properties (rPr) through the node last passed to accept; with no node
 * yet, accept must come before any read.
 */
final class OptionalElementA extends XmlElement {
	OptionalElementA() {
	}

	OptionalElementA(XmlNode node) {
		super(node);
	}
}
