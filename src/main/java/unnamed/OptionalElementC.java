package unnamed;

/**
 * Helper of Run that reads its text items through the node last passed to accept; with no node
 * yet, accept must come before any read.
 */
final class OptionalElementC extends XmlElement {
	OptionalElementC() {
	}

	OptionalElementC(XmlNode node) {
		super(node);
	}
}
