/*
 * Handles a double click on the current text selection, or on the active cell of a table
 * selection. The matcher accepts the click only when the pointer lies inside that shape's screen
 * bounds and it has a text range, and it clears the highlight rectangles of a non-collapsed range.
 * The action then cancels host input, dismisses a showing overlay menu and, for a collapsed range,
 * reopens the text menu above the first highlight rectangle. Both steps read the selection fresh
 * from the selection manager and share no fields.
 */
package unnamed;

public final class DoubleClickHandler extends EventState {
	
	public DoubleClickHandler(EventDispatcher pptWrapper) {
		super(pptWrapper);
		HandlerChain mh = this.handlerChain;
		mh.add(new DoubleClickSelector());
		mh.add(new ShapeReleaseHandler());
	}
	
	
	private final class DoubleClickSelector extends EventMatcher {

		@Override
		public final boolean matches(InputEvent evt) {
			boolean result = false;
			switch (evt.type) {
				case POINTER_DOUBLE_CLICK:
					// At most one of these is set: egiShape for a plain text selection and
					// egjShape for a table's active cell. shapeBounds is set alongside whichever
					// one is found.
					TextSelection egiShape = null;
					CellTextSelection egjShape = null;
					Bounds shapeBounds = null;
					
					Selection shapeView = getViewer().getSelectionManager().getSelection();
					if (shapeView instanceof TextSelection) {
						egiShape = (TextSelection) shapeView;
						shapeBounds = new Bounds();
						shapeView.getShape().getBounds(shapeBounds);
					} else if (shapeView instanceof TableSelection) {
						egjShape = ((TableSelection) shapeView).getActiveCell();
						// A table selection with no active cell leaves both null, so the click
						// never matches.
						if (egjShape != null) {
							shapeBounds = new Bounds();
							((CellShape) egjShape.shape).getBounds(shapeBounds);
						}
					}
					if (egiShape != null 
							|| egjShape != null) {
						// The test is exact-class equality, so only an element whose class is
						// exactly FrameElement is rejected, even when the click lands inside it.
						if (shapeView.getShape().getElement().getClass().equals(FrameElement.class)) {
							result = false;
							break;
						}
						TextSelection item;
						if (egiShape != null) {
							item = egiShape;
						} else {
							item = egjShape;
						}
						// Model bounds are converted to screen pixels for the current page, so
						// they can be compared with the raw coordinates of the first pointer.
						Bounds tbr = getViewer().getPageView().getLayout().toScreen(getViewer().getPageView().getCurrentPage(), shapeBounds, null);
						if (!tbr.contains(evt.getX(0), evt.getY(0))) {
							result = false;
						} else if ((item.getTextRange() != null)) {
								if (!item.getTextRange().isCollapsed()
										&& item.getHighlightRects() != null && item.getHighlightRects().size() > 0) {
									// A selected, non-collapsed range loses its highlight
									// rectangles before the double click is accepted.
									item.getHighlightRects().clear();
								}
								result = true;
						}
					}
					break;
			}
			return result;
		}
		
		@Override
		public final boolean onDoubleClick(InputEvent evt) {
			release(evt, false);
			return false;
		}
	}
	
	
	private final class ShapeReleaseHandler extends EventAction {
		
		@Override
		public final void perform(InputEvent evt) {
			dispatcher.host.cancelInput();
			
			TextSelection itemShape = null;
			Selection shapeView = getViewer().getSelectionManager().getSelection();
			if (shapeView instanceof TextSelection) {
				itemShape = (TextSelection)shapeView;
			} else if (shapeView instanceof TableSelection) {
				itemShape = ((TableSelection)shapeView).getActiveCell();
			}
			
			// A table selection without an active cell skips the menu handling but still completes
			// the event.
			if (itemShape != null) {
				SelectionOverlay.Menu sItem = getViewer().getSelectionManager().getOverlayMenu();
				if (sItem != null && sItem.isShowing())
					sItem.dismiss();
				
				if (itemShape.getTextRange() != null 
						&& itemShape.getTextRange().isCollapsed()) {
					PageLayout layout = getViewer().getPageView().getLayout();
					// The menu is positioned from the first highlight rectangle, so this path
					// needs that list to be non-empty whenever the range is collapsed.
					Bounds tbr = layout.toScreen(getViewer().getPageView().getCurrentPage(),
							(Bounds) itemShape.getHighlightRects().get(0), null);
					
					// Example: left 100, width 40 and top 200 give x = 120 and y = 200 - 16 - 38 =
					// 146. The menu is centred over the rectangle, 54 pixels above its top.
					int x = tbr.getLeft() + tbr.getWidth() / 2;
					int y = tbr.getTop() - 16 - 38;
					if (sItem != null) {
						sItem.showTextMenu(x, y);
					}
				}
			}
			complete(evt, true, true);
		}
	};
}
