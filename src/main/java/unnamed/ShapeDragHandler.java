/*
 * Runs a long-press drag inside the selected text shape or the active table cell. The long-press
 * matcher accepts a press inside the shape's screen bounds when feature 1 is enabled; it then
 * closes a visible input panel and dismisses the menu. The drag action sets the dragging flag on
 * feature 4. It passes each move that falls inside the shape to CellLocator in model coordinates,
 * and on pointer up clears the flag and shows the text menu above the shape. All steps resolve the
 * shape through getSelectedShape on each call.
 */
package unnamed;

public final class ShapeDragHandler extends EventState {
	
	public ShapeDragHandler(EventDispatcher pptWrapper) {
		super(pptWrapper);
		HandlerChain mh = this.handlerChain;
		mh.add(new ShapeLongPressHandler());
		mh.add(new ShapeDragTouchHandler());
		mh.add(new ShapeReleaseAction());
	}
	
	/**
	 * Returns the selection itself for a TextSelection, the active cell (possibly null) for a
	 * TableSelection, and null for anything else.
	 */
	public final TextSelection getSelectedShape() {
		Selection shapeView = getViewer().getSelectionManager().getSelection();
		TextSelection egiShape = null;
		if (shapeView instanceof TextSelection) {
			egiShape = (TextSelection)shapeView;
		} else if (shapeView instanceof TableSelection) {
			egiShape = ((TableSelection)shapeView).getActiveCell();
		}
		return egiShape;
	}
	
	private final class ShapeLongPressHandler extends EventMatcher {
		
		@Override
		public final boolean matches(InputEvent evt) {
			boolean ok = false;
			switch (evt.type) {
				case POINTER_LONGPRESSED:
					TextSelection egiShape = getSelectedShape();
					if (egiShape != null) {
						Bounds rect = new Bounds();
						egiShape.shape.getBounds(rect);
						Bounds tbr = getViewer().getPageView().getLayout().toScreen(getViewer().getPageView().getCurrentPage(), rect, null);
						if (!tbr.contains(evt.getX(0), evt.getY(0))
								|| !((EditFeature)egiShape.getFeature(1)).isEnabled()) {
							ok = false;
						} else {
							if (getViewer().getInputPanel().isVisible()) {
								getViewer().getInputPanel().close();
							}
							SelectionOverlay.Menu sItem = getViewer().getSelectionManager().getOverlayMenu();
							if (sItem != null && sItem.isShowing())
								sItem.dismiss();
							ok = true;
						}
					}
					break;
			}
			return ok;
		}
		
		@Override
		public final boolean onLongPress(InputEvent evt) {
			release(evt, false);
			return true;
		}
	}
		
		
	private final class ShapeDragTouchHandler extends EventAction {

		@Override
		public final boolean matches(InputEvent evt) {
			// super.matches is still invoked, but its result is discarded; only pointer up and
			// pointer move match.
			super.matches(evt);
			boolean ok = false;
			switch (evt.type) {
			case POINTER_UP:
			case POINTER_MOVE:
				ok = true;
				break;
			}
			return ok;
		}
		
		@Override
		public final void perform(InputEvent evt) {
			TextSelection egiShape = getSelectedShape();
			if (egiShape != null) {
				((DragFeature) egiShape.getFeature(4)).setDragging(true);
				egiShape.renderer.invalidate();
			}
		}
		
		@Override
		public final boolean onPointerMove(InputEvent evt) {
			ShapeSelection egdShape = getSelectedShape();
			if (egdShape != null) {
				Bounds shapeBounds = new Bounds();
				egdShape.shape.getBounds(shapeBounds);
				PageLayout contentGroupLayout = getViewer().getPageView().getLayout();
				
				Bounds tbr = contentGroupLayout.toScreen(getViewer().getPageView().getCurrentPage(), shapeBounds, null);
				// Moves outside the shape's screen bounds are not passed on, but they still
				// trigger a redraw.
				if (tbr.contains(evt.getX(0), evt.getY(0))) {
					PixelPoint pt = new PixelPoint((int) evt.getX(0), (int) evt.getY(0));
					ModelPoint transPoint = contentGroupLayout.toModel(-1, pt.getPixelX(), pt.getPixelY(), null);
					
					// CellLocator receives the selection manager's current selection, not
					// egdShape, together with the model coordinates of the pointer.
					CellLocator locator = new CellLocator((ShapeSelection) getViewer().getSelectionManager().getSelection(), transPoint.getX(), transPoint.getY());
					locator.execute();
				}
								
				egdShape.renderer.invalidate();
			}
			
			return true;
		}
		
		@Override
		public final boolean onPointerUp(InputEvent evt) {
			TextSelection egiShape = getSelectedShape();
			if (egiShape != null) {
				((DragFeature) egiShape.getFeature(4)).setDragging(false);
				egiShape.renderer.invalidate();
				
				SelectionOverlay.Menu sItem = getViewer().getSelectionManager().getOverlayMenu();
				if (sItem != null && sItem.isShowing())
					sItem.dismiss();
				
				Bounds shapeBounds = new Bounds();
				// These are exact class checks. A subclass of either type leaves shapeBounds as a
				// freshly constructed Bounds for the menu position.
				if (egiShape.getClass().equals(TextSelection.class)) {
					TextFrame textBox = (TextFrame) egiShape.shape;
					textBox.getBounds(shapeBounds);
				} else if (egiShape.getClass().equals(CellTextSelection.class)) {
					CellShape autoShape = (CellShape) egiShape.shape;
					autoShape.getBounds(shapeBounds);
				}
				
				Bounds tbr = getViewer().getPageView().getLayout().toScreen(getViewer().getPageView().getCurrentPage(), shapeBounds, null);
				
				int x = tbr.getLeft() + tbr.getWidth() / 2;
				// 2 * 19 = 38, so the offset is the same 54 pixels used by the other handlers.
				int y = tbr.getTop() - 16 - 2 * 19;
				if (sItem != null) {
					sItem.showTextMenu(x, y);
				}
			}
			// Unlike the other handlers, this passes false as the last argument to complete.
			complete(evt, true, false);
			return true;
		}
	}
	
	
	private final class ShapeReleaseAction extends EventAction {
		
		@Override
		public final void perform(InputEvent evt) {
			complete(evt, true, true);
		}
	}
}
