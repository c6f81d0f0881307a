package unnamed;

import java.util.ArrayList;

/**
 * The paragraphs (a:p) of a shape's text body, in document order, so that a paragraph command can
 * remember its paragraphs by index and find them again after the nodes were rebuilt.
 */
public final class ParagraphCollector {
	private final ArrayList<ParagraphNode> paragraphs = new ArrayList<ParagraphNode>();

	public ParagraphCollector(final ShapeNode shape) {
		final Node body = shape == null ? null : shape.getChild(ElementType.P2006_TXBODY, 0);
		if (body != null) {
			Node paragraph;
			for (int i = 0; (paragraph = body.getChild(ElementType.A2006_P, i)) != null; i++)
				paragraphs.add((ParagraphNode) paragraph);
		}
	}

	/** The index of the paragraph in the body, or -1 when it is not one of its paragraphs. */
	public final int indexOf(final ParagraphNode paragraph) {
		return paragraphs.indexOf(paragraph);
	}

	/** The paragraphs from first to last, both included; indexes past the body are left out. */
	public final ArrayList<ParagraphNode> collectRange(final int first, final int last) {
		final ArrayList<ParagraphNode> range = new ArrayList<ParagraphNode>();
		for (int i = Math.max(first, 0); i <= last && i < paragraphs.size(); i++)
			range.add(paragraphs.get(i));
		return range;
	}
}
