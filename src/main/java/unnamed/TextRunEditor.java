package unnamed;

/**
 * Walks the runs of a shape's text that a selection covers, telling a listener of the shape, of
 * each paragraph that holds such runs and of each run, so that a format command changes them.
 * The runs are those from the one holding the range's start to the one holding its end; a null
 * range covers all of the shape's text.
 */
public final class TextRunEditor {

	public interface Listener {
		void onStart(ShapeEditor editor);

		void onBody(TextBodyWriter writer);

		void onPosition(TextPosition position);
	}

	private TextRunEditor() {
	}

	public static void edit(final ShapeNode shape, final NodeRange range, final Listener listener) {
		listener.onStart(new ShapeEditor(shape));
		final Node first = range == null ? null : range.getStart().getNode().getAncestor(ElementType.A2006_R);
		final Node last = range == null ? null : range.getEnd().getNode().getAncestor(ElementType.A2006_R);
		boolean inside = range == null;
		Node paragraph = null;
		final Node end = shape.getEnd();
		for (Node node = shape; node != null && node != end; node = node.getNextSibling()) {
			if (node.getType() != ElementType.A2006_R || node.getElement() != node)
				continue;
			if (node == first)
				inside = true;
			if (inside) {
				final Node holder = node.getAncestor(ElementType.A2006_P);
				if (holder != null && holder != paragraph) {
					paragraph = holder;
					listener.onBody(new TextBodyWriter(holder));
				}
				listener.onPosition(new TextPosition(node));
			}
			if (node == last)
				break;
		}
	}
}
