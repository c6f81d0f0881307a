/*
 * Puts the text caret or a selection into one table cell, chosen by row and column on the page the
 * navigation currently shows. The constructor resolves that cell's frame once. execute() first
 * runs prepare() to reselect the target, then hit-tests a point built from the row and column. It
 * places the caret at the hit text, selects a blank cell as a whole, or puts the caret at the
 * start of the cell's first run.
 */
package unnamed;

public final class CellLocator extends ElementTool {

	private int rowIndex;
	private int columnIndex;
	private ShapeFrame targetCell;
	
	public CellLocator(FrameElement ct, int nrow, int ncol) {
		super(ct);
		this.rowIndex = nrow;
		this.columnIndex = ncol;
		// The cell frame is looked up only here, so a page change after construction does not
		// change which cell is targeted.
		int sid = ct.context.getDocument().getNavigation().getCurrentIndex();
		ShapeFrame root = (ShapeFrame)ct.context.getDocument().getPageList().getPage(sid).getLayout().getRootFrame();
		targetCell = CellUtil.frameAt(
				root,
				this.rowIndex,
				this.columnIndex);
	}
	
	@Override
	public final boolean isRepeatable() {
		return false;
	}

	@Override
	public final void execute() {
		
		this.prepare();
		if(targetCell != null) {
			ShapeElement t0 = this.getShape(this.element);
			if(t0 == null || this.shapeNode == null) {
				return;
			}
			
			Point2 m = new Point2((int)Locator.scaleX(this.rowIndex), (int)Locator.scaleY(this.columnIndex));
			HitTester tester = t0.context.getHitTester();
			TextPosition tps = tester.positionAt(m);
			if(tps != null) {
				this.updateCaret(tps, m, t0.isVertical(), tester.isTrailing());
				t0.setSelection((TextSelection)new TextRange(tps));
			} else {
				// Nothing was hit as text, so the code climbs from the frame under the point to
				// its enclosing CellData.
				CellData cell = (CellData) CellUtil.ancestorOf(tester.frameAt(m), CellData.class);
				if(cell != null) {
					if(CellUtil.isBlank(cell, true)) {
						t0.setSelection(new RangeFrame(cell));
					} else {
						TextAccess access = TextAccess.of(shapeNode);
						TextCursor cursor = access.getBody().getCursor();
						TextRun ctr = cursor.getRun();
						// A non-blank cell with no run at the cursor gets one created, and the
						// root node is invalidated so that a layout exists before the caret is
						// placed at offset 0.
						if(ctr == null) {
							ctr  = cursor.createRun(true);
							this.notifyChanged();
							ShapeNode rootNode = (ShapeNode)part.getRootNode();
							this.getHost().context.getDocument().getModel().invalidate(rootNode);
						}
						TextPosition tel2 = ctr.positionAt(0);
						
						t0.setSelection((TextSelection)new TextRange(tel2));
					}
				}
			}
		}
	}
}
