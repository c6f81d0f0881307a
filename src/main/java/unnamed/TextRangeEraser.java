/*
 * Trims the runs at both ends of the current text selection: characters after the end are removed
 * from the last run, and characters before the start are removed from the first run. Only the
 * first execute does any work. The command reports itself as not modified, not persistent and not
 * recordable, and its undo is empty.
 */
package unnamed;

public final class TextRangeEraser extends ShapeCommand {

	private int callCount = 0;

	public TextRangeEraser(CommandHandler handler) {
		super(handler, (ShapeNode) handler.getValue().getNode());
	}


	private static void eraseRange(ShapeNode run, NodePosition insertionPoint,
			boolean left) {
		// Left trim: an offset of 3 in a 10-character run calls removeRange(0, 3); an offset of 0,
		// or one past the run length, skips the call.
		if (left) {
			TextPosition tp = new TextPosition(run);
			int offset = insertionPoint.getOffset();
			if (offset > 0 && tp.getLength() >= offset)
				tp.removeRange(0, offset);
		} else {
			TextPosition tp = new TextPosition(run);
			// Right trim: length 10 and offset 6 call removeRange(7, 3); offset 9 calls
			// removeRange(10, 0); an offset of 10 or more skips the call.
			int offset = tp.getLength() - (insertionPoint.getOffset() + 1);
			if (offset >= 0)
				tp.removeRange(insertionPoint.getOffset() + 1, offset);
		}
	}

	private static Node findRunAnchor(NodePosition node) {
		// Walks backward from the position's node until it reaches an A2006_R run, so a run must
		// lie at or before that node.
		NodeCursor cursor = new NodeCursor(node.getNode());
		while (!cursor.getNode().getType().equals(ElementType.A2006_R))
			cursor.previous();
		return cursor.getNode();
	}

	@Override
	public final boolean isModified() {
		return false;
	}

	@Override
	public final boolean isPersistent() {
		return false;
	}
	
	@Override
	public final boolean isRecordable() {
		return false;
	}

	@Override
	public final void execute() {
		ShapeNode start1 = null;
		// callCount makes every execution after the first do nothing.
		if (callCount == 0) {
			callCount++;
			TextSelectTool tool = (TextSelectTool)getContext();
			if (tool != null) {
				NodeRange selection = tool.getTextSelection();
				if (selection != null) {
					ShapeNode parentNode = (ShapeNode)tool.getValue().getNode();			
					MemoryManager pool1 = parentNode == null ? null : ((PresentationDocument)parentNode.getDocument()).getSlideList().getRunList();
					if (parentNode != null) {					
						NodePosition n1 = selection.getStart();// selection
																// begin
						NodePosition n2 = selection.getEnd();// endpoint
						Node start = findRunAnchor(n1);
						Node end = findRunAnchor(n2);
						TextRunList list = new TextRangeBuilder().between(start, end.getParent());
						ShapeNode end0;
						if (list != null && list.getCount()>0) {
							// last run of the collected range
							NodeCursor cursor = new NodeCursor(list.getLast());
							while (!cursor.getNode().getType().equals(ElementType.A2006_R)) {
								cursor.previous();							
							}
							end0 = (ShapeNode) cursor.getNode();													
						} else {
							end0 = null;
						}
						// The end run is trimmed before the start run, so when both are the same
						// run the start offset still counts from the unchanged head.
						eraseRange(end0, n2, false);
						if (list != null && list.getCount()>0) {
							// first run of the collected range
							NodeCursor cursor = new NodeCursor(list.getFirst());
							while (!cursor.getNode().getType().equals(ElementType.A2006_R)) {
								cursor.next();							
							}
							start1 = (ShapeNode) cursor.getNode();							
						}				
						eraseRange(start1, n1, true);
						pool1.release(list);
					}
				}
			}
		}
	}

	@Override
	public final void undo() {
	
	}
}
