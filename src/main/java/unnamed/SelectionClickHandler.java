/*
 * Decides how a single click relates to the current selection. The matcher converts the click to
 * model coordinates and finds the shape under it in the current page's shape tree. It matches a
 * click on the same text shape while that shape has no text range, a click inside a table in
 * select_table mode, or a click on the parent of a cell range. Other clicks may reset the overlay
 * menu and do not match. The action either performs a pending reset of an unpinned menu, or shows
 * the menu that suits the selection type above its frame. pendingReset is written only by the
 * action.
 */
package unnamed;

public final class SelectionClickHandler extends EventState{
    /**
     * Holds the last value returned by consumeReset(). It is updated only while the menu exists
     * and isn't pinned.
     */
    boolean pendingReset = false;
	
	public SelectionClickHandler(EventDispatcher pptWrapper) {
		super(pptWrapper);
		HandlerChain mh = this.handlerChain;
        mh.add(new TableSelectionHandler());
        mh.add(new SelectionReleaseAction());
	}
	
	private final class TableSelectionHandler extends EventMatcher {

		@Override
		public final boolean matches(InputEvent evt) {
			boolean result = false;
			switch (evt.type) {
                case POINTER_CLICK:
					// Pixel coordinates are truncated to int before being converted to model
					// space.
					ModelPoint clickPoint = getViewer().getPageView().getLayout().toModel(-1, (int) evt.getX(0), (int) evt.getY(0), null);
					int pageIndex = getViewer().getPageView().getCurrentPage();
					ShapeLayer shapePage = getViewer().getPageModel().getPage(pageIndex).getContent().getShapeLayer();
					// Without a shape layer, result stays false and no reset happens.
					if (shapePage == null) {
						break;
					}
					SlideShape pageGroupShape = ((ShapeNode)shapePage.getRootShape()).getGroup().getRoot();
					ShapeNode currentShapeGroup = ShapeTree.findShapeAt((ShapeNode)pageGroupShape, clickPoint.getX(), clickPoint.getY());
					
					Selection shapeView = getViewer().getSelectionManager().getSelection();
					if (shapeView instanceof TextSelection) {
						ShapeNode currentShape = (ShapeNode)shapeView.getShape();
						// This is a reference comparison, so only the very same node counts as the
						// selected shape.
						if (currentShape == currentShapeGroup) {
							TextSelection item = (TextSelection)shapeView;
							// With a text range already present, result stays false and the menu
							// is left untouched.
							if (item.getTextRange() == null) {
								result = true;
							}
						} else {
							resetSelectionAt(currentShapeGroup, pageGroupShape);
							result = false;
						}
	                } else if (shapeView instanceof TableSelection) {
	                    SlideShape hyperShape = (SlideShape) shapeView.getShape();
	                    TableSelection autoShape = (TableSelection)shapeView;
	                    // The rectangle comes from the shape's model bounds and is transformed by
	                    // the hit tester before the point test.
	                    Bounds hyperBound = new Bounds(hyperShape.getBoundX(), hyperShape.getBoundY(), hyperShape.getBoundWidth(), hyperShape.getBoundHeight());
	                    if (getViewer().getSelectionManager().getHitTester().transform(hyperBound).containsPoint(clickPoint)) {
	                        // A click inside the table matches only in select_table mode; any
	                        // other mode resets the overlay menu instead.
	                        if (autoShape.getMode().equals(TableSelection.Mode.select_table)) {
	                            result = true;
	                        } else {
	                            getViewer().getSelectionManager().getOverlayMenu().reset();
	                            result = false;
	                        }
	                    } else {
	                        result = false;
	                    }
	                } else if(shapeView instanceof CellRangeSelection) {
	                    CellRangeSelection tcs = (CellRangeSelection)shapeView;
						// A cell range is compared with its parent shape, so a click resolving to
						// that parent matches.
						ShapeNode g = (ShapeNode) tcs.getShape().getParentShape();
						
						if (g == currentShapeGroup) {
							result = true;
	                    } else {
	                    	resetSelectionAt(currentShapeGroup, pageGroupShape);
	                    	result = false;
	                    }
					} else {
						// With no selection, or another selection type, the menu may be reset and
						// result stays false.
						resetSelectionAt(currentShapeGroup, pageGroupShape);
					}
					break;
				default:
					break;
			}
			return result;
		}
		

		@Override
		public final boolean onPointerDown(InputEvent evt) {
			release(evt, false);
			return true;
		}
		
		/**
		 * A click on any shape resets the menu. A click on no shape resets it only when the page
		 * root's background fill is of kind None, so a click on a filled background keeps the
		 * menu.
		 */
		private void resetSelectionAt(ShapeNode currentShapeGroup, SlideShape pageGroupShape) {
			SelectionOverlay.Menu sItem = getViewer().getSelectionManager().getOverlayMenu();
			if (currentShapeGroup != null) {
				if (sItem != null) {
					//not same group and there is existing selection
					sItem.reset();
				}
			} else {
				if (((SlideAdapter)getViewer().getAdapter()).getFillKind(((ShapeNode)pageGroupShape).getElement().getBackground().getFill()).equals(FillKind.None)) {
					if (sItem != null) {
						//remove selection if clicked on empty area
						sItem.reset();
					}
				}
			}
		}
	}
	
	
	private final class SelectionReleaseAction extends EventAction {
		
		@Override
		public final void perform(InputEvent evt) {
			SelectionOverlay.Menu sItem = getViewer().getSelectionManager().getOverlayMenu();
			// A pinned menu skips the reset check and goes straight to showing a menu.
			if(sItem != null && !sItem.isPinned()) {
			    pendingReset = sItem.consumeReset();
                // A pending reset returns early without calling complete.
                if(pendingReset) {
                    sItem.reset();
                    return;
                }
			}
			
			Selection selectedShape = getViewer().getSelectionManager().getSelection();
			TextFrame deco = null;
			Bounds decoBounds = new Bounds();
			if (selectedShape instanceof TextSelection) {
				deco = (TextFrame)selectedShape.getShape();
			}else if(selectedShape instanceof TableSelection || selectedShape instanceof CellRangeSelection){
				// For table and cell range selections, the frame used is the parent of the
				// selected shape, cast to TextFrame.
				deco = (TextFrame)selectedShape.getShape().getParentShape();
			}
			if(deco != null){
				deco.getBounds(decoBounds);				//外围框
				
				PageLayout layout = getViewer().getPageView().getLayout();
				
				Bounds tbr = layout.toScreen(getViewer().getPageView().getCurrentPage(),  decoBounds, null);
				
				// This uses the same anchor as the other handlers: centred horizontally and 16 +
				// 38 = 54 pixels above the frame's screen top.
				int x = tbr.getLeft() + tbr.getWidth() / 2;
				int y = tbr.getTop() - 16 - 38;
				
				if (sItem != null) {
					// The checks run in order. A cell range shows the table menu or the cell menu,
					// depending on its selected cell. An exact TextSelection, or a table selection
					// not on a FrameElement, shows the text box menu. Everything else shows the
					// shape menu.
					if (selectedShape instanceof CellRangeSelection) {
						TableShape cs = (TableShape)selectedShape.getShape();
						if (cs.getSelectedCell() == null) {
							sItem.showTableMenu(x, y);
						} else {
							sItem.showCellMenu(x, y, (cs.getCellSelection()).canSwapRowCol());
						}
					} else if (selectedShape != null 
							&& (selectedShape.getClass().equals(TextSelection.class)
									|| selectedShape instanceof TableSelection)
							&& !(selectedShape.getShape().getElement() instanceof FrameElement)) {
						sItem.showTextBoxMenu(x, y);
					} else {
						sItem.showShapeMenu(x, y);
					}
				}
			}
		
			complete(evt, true, true);
		}
	}
}
