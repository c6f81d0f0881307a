/*
 * Handles a single click on the empty page area. The matcher requires the click to be inside the
 * visible canvas, the page background fill to be of a kind other than None, no shape under the
 * click, and a current selection that isn't a table. The action asks the overlay menu to select at
 * the click point, at most once per 500 ms and never for events aimed at the menu's own target.
 * lastClickTime holds the time of the last accepted selection.
 */
package unnamed;

public final class TablePointerHandler extends EventState {
	long lastClickTime;
	
	public TablePointerHandler(EventDispatcher pptWrapper) {
		super(pptWrapper);
		HandlerChain mh = this.handlerChain;
		mh.add(new TablePointerMatcher());
		mh.add(new TableDragAction());
	}
	
	private final class TablePointerMatcher extends EventMatcher {

		@Override
		public final boolean matches(InputEvent evt) {
			boolean result = false;
			switch (evt.type) {
				case POINTER_CLICK:
					final int pageIndex = getViewer().getPageView().getCurrentPage();
					// The page is fetched by current index from the page list and cast to
					// PageEntry.
					ShapeLayer shapePage = ((PageEntry)getViewer().getPageModel().getPages().get(pageIndex)).getContent().getShapeLayer();
					if (shapePage == null) {
						return false;
					}
					SlideShape groupShape = shapePage.getRootShape();
					if (groupShape == null) {
						return false;
					}
					final FillProperties shapeId = ((ShapeNode)groupShape).getSlideElement().background.getFill();
					// A click outside the visible canvas, or on a background whose fill kind is
					// None, doesn't match.
					if (!getViewer().getCanvas().getVisibleBounds().contains(evt.getX(0), evt.getY(0))
							|| ((SlideAdapter)getViewer().getAdapter()).getFillKind(shapeId).equals(FillKind.None)) {
						result = false;
						break;
					}
					ModelPoint clickPoint = getViewer().getPageView().getLayout().toModel(-1, (int) evt.getX(0), (int) evt.getY(0), null);
					Selection shapeView = getViewer().getSelectionManager().getSelection();
					
					ShapeNode hitShape = ShapeTree.findShapeAt((ShapeNode)groupShape, clickPoint.getX(), clickPoint.getY());
					// Any shape under the click prevents a match.
					if (hitShape != null) {
						//当前在某个shape上点击
						result = false;
					} else if (shapeView instanceof TableSelection) {
						Bounds hyperBound = new Bounds();
						shapeView.getShape().getBounds(hyperBound);
						// A table selection never matches here: result stays false whether or not
						// the click hits its bounds.
						if (!getViewer().getSelectionManager().getHitTester().hits(hyperBound, clickPoint)) {
							result = false;
						}
					} else {
						result = true;
					}
					break;
			}
			return result;
		}
		
		@Override
		public final boolean onPointerDown(InputEvent evt) {
			release(evt, false);
			return true;
		}
	}
	
	
	private final class TableDragAction extends EventAction {

		@Override
		public final void perform(InputEvent evt) {
			SelectionOverlay.Menu sItem = getViewer().getSelectionManager().getOverlayMenu();
			// complete runs even when the event targets the menu or is throttled.
			if (sItem != null && evt.target != sItem.getTarget()) {
				int tomissSelectionByClick = 500;
				long now = System.currentTimeMillis();
				// Example: lastClickTime 1000 and a click at 1400 give a difference of 400, so the
				// click is ignored and the time isn't updated. A click at 1600 gives 600 > 500, so
				// it selects and records 1600.
				if ((now - lastClickTime) > tomissSelectionByClick) {
					lastClickTime = now;
					sItem.selectAt((int) evt.getX(0), (int) evt.getY(0));
				}
			}
			complete(evt, true, true);
		}
	}
}
