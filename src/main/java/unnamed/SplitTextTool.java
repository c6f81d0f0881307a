/*
 * Copies the selected text of a shape or active cell to the store's clipboard data. It collects
 * the nodes from the run holding the selection start through the end of the run holding the
 * selection end. The last run is trimmed after the end position and the first run before the start
 * position. The slide path is recorded as srcSlide. The work happens only on the first execute(),
 * and restore() does nothing.
 */
package unnamed;

public final class SplitTextTool extends RunTool {
	
	private int runCount;
	
	public SplitTextTool(FrameElement target, ShapeNode node) {
		super(target, node);
		this.runCount = 0;
	}
	
	@Override
	public final boolean isMergeable() {
		return false;
	}
	
	@Override
	public final boolean isSplittable() {
		return false;
	}

	@Override
	public final boolean isRepeatable() {
		return false;
	}
	
	// removes the text before (head) or after (tail) the given position
	private static void trim(ShapeNode node, TextPosition tel, boolean b) {
		// Head mode deletes the first offset characters, and only when offset is above 0 and
		// within the run's length.
		if(b) {
			TextRun tr = new TextRun(node);
			int offset = tel.getOffset();
			if(offset > 0 && tr.getTextLength() >= offset) {
				tr.delete(0, offset);
			}
		} else {
			TextRun tr = new TextRun(node);
			// Counts the characters after the position: length 10 and offset 3 give 6, those past
			// index 3.
			int tlen = tr.getTextLength() - (tel.getOffset()+1);
			if(tlen >= 0) {
				tr.delete(tel.getOffset()+1, tlen);
			}
		}
	}

	/**
	 * Walks backwards from the position's node to the nearest a:r run.
	 */
	private static XmlNode findRun(TextPosition pos) {
		NodeCursor nc = new NodeCursor(pos.getNode());
		while(!nc.current.getTag().equals(XmlNames.A2006_R)) {
			nc.previous();
		}
		return nc.current;
	}

	@Override
	public final void execute() {
		// runCount makes the copy happen once; later calls return at once.
		if(this.runCount == 0) {
			this.runCount++;
			ShapeNode node = null;
			ShapeElement t = null;

			if(this.element instanceof ShapeElement) {
				t = (ShapeElement)this.element;
			} else if((this.element instanceof TableElement) && (((TableElement)this.element).hasActiveCell())) {
				t = (ShapeElement) this.element.getElements().get(0);
			} else {
				return;
			}
			TextRange ch = t.getTextRange();
			if(ch == null) {
				return;
			}
			node = (ShapeNode) t.frame.getNode();
			if(node != null) {
				SlideData data = ((PartStore) node.getStore()).clipboard.getData();
				
				TextPosition tel = ch.start;
				TextPosition teh = ch.end;
				NodeRange nr = new NodeRangeBuilder().build(
						SplitTextTool.findRun(tel),
						SplitTextTool.findRun(teh).getEnd()
				);
				ShapeNode run;
				if(nr != null && nr.getCount() > 0) {	
					NodeCursor xr = new NodeCursor(nr.getLast());
					while(!xr.current.getTag().equals(XmlNames.A2006_R)) {
						xr.previous();
					}
					run = (ShapeNode) xr.current;
				} else {
					run = null;
				}
				// The tail is trimmed first so that the start offset still matches the text when
				// the head is trimmed. If both ends are in one run, trimming the head first would
				// shift the end offset.
				SplitTextTool.trim(run, teh, false);
				if(nr != null && nr.getCount() > 0) {	
					NodeCursor xr = new NodeCursor(nr.getFirst());
					while(!xr.current.getTag().equals(XmlNames.A2006_R)) {
						xr.next();
					}
					run = (ShapeNode) xr.current;
				} else {
					run = null;
				}				
				SplitTextTool.trim(run, tel, true);
				
				data.copy(nr);

				// The part path of the source slide is recorded on the copied data.
				data.setAttribute("srcSlide", node.getOwnerHolder().getPart().path);
			} else {
				return;
			}
		} else {
			return;
		}

	}
	
	@Override
	public final void restore() {}
}
