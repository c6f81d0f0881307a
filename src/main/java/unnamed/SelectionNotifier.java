package unnamed;

import java.util.ArrayList;

/**
 * Tells the toolbar's state listeners what the editor's selection holds, each time the tool or the
 * selection changes: onStart, then visitBody for each paragraph that the text selection touches and
 * visitPosition for each of its runs from the selection's start to its end, then visitEvent with
 * the shape that the tool edits, and last onUpdate.
 */
public final class SelectionNotifier implements Refreshable {
	public interface Listener {
		void onStart();

		void visitBody(TextBodyWriter body);

		void visitPosition(TextPosition position);

		void visitEvent(NodeEvent event);

		void onUpdate();
	}

	private final EditorView owner;
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();

	public SelectionNotifier(final EditorView owner) {
		this.owner = owner;
	}

	public final void register(final Listener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	/** Drops every listener, before a toolbar registers its own again. */
	public final void reset() {
		listeners.clear();
	}

	@Override
	public final void refresh() {
		final ArrayList<Listener> targets = new ArrayList<Listener>(listeners);
		for (final Listener listener : targets)
			listener.onStart();
		final CommandHandler tool = owner.getActiveTool();
		if (tool != null && tool.getContext() != null) {
			if (tool instanceof TextSelectTool)
				visitText(((TextSelectTool) tool).getTextSelection(), targets);
			final NodeEvent event = new NodeEvent(tool.getContext().getNode());
			for (final Listener listener : targets)
				listener.visitEvent(event);
		}
		for (final Listener listener : targets)
			listener.onUpdate();
	}

	private static void visitText(final NodeRange range, final ArrayList<Listener> targets) {
		if (range == null || range.getStart() == null)
			return;
		final Node startNode = range.getStart().getNode();
		final Node endNode = range.getEnd() == null ? startNode : range.getEnd().getNode();
		final ParagraphNode first = (ParagraphNode) startNode.getAncestor(ElementType.A2006_P);
		final ParagraphNode last = (ParagraphNode) endNode.getAncestor(ElementType.A2006_P);
		final Node startRun = startNode.getAncestor(ElementType.A2006_R);
		final Node endRun = endNode.getAncestor(ElementType.A2006_R);
		final ParagraphCollector collector = new ParagraphCollector((ShapeNode) first.getAncestor(ElementType.P2006_SP));
		// Runs are reported from the run holding the start to the one holding the end; a caret
		// outside any run (an empty paragraph) reports the paragraph alone.
		boolean inside = startRun == null;
		for (final ParagraphNode paragraph : collector.collectRange(collector.indexOf(first), collector.indexOf(last))) {
			final TextBodyWriter body = new TextBodyWriter(paragraph);
			for (final Listener listener : targets)
				listener.visitBody(body);
			Node run;
			for (int i = 0; (run = paragraph.getChild(ElementType.A2006_R, i)) != null; i++) {
				if (run == startRun)
					inside = true;
				if (inside) {
					final TextPosition position = new TextPosition((ShapeNode) run);
					for (final Listener listener : targets)
						listener.visitPosition(position);
				}
				if (run == endRun)
					inside = false;
			}
		}
	}
}
