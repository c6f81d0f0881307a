/*
 * Base zoom state. A single-pointer click at fit zoom, while the zoom controller is idle, matches.
 * The action then shows the UI for this state, reports touch up and zooms in. isZoomUnchanged is
 * shared with subclasses that rebuild the chain.
 */
package unnamed;

public class ZoomBaseHandler extends EventState {
	
	public ZoomBaseHandler(EventDispatcher pptWrapper) {
		super(pptWrapper);
		HandlerChain eventHandler = this.handlerChain;
		eventHandler.add(new ZoomClickMatcher());
		eventHandler.add(new ZoomResetAction());
	}
	
	protected final boolean isZoomUnchanged() {
		// Both zooms are scaled by 100 and truncated, so they are compared at 1% granularity. For
		// example, 1.004 and 1.009 both become 100 and count as unchanged.
		int defualtZoom = (int) (getViewer().getPageView().getFitZoom() * 100.0F);
		int curZoom = (int) (getViewer().getPageView().getZoom() * 100.0F);
		boolean ok = false;
		if (curZoom == defualtZoom) {
			ok = true;
		} 
		return ok;
	}
	
	public final class ZoomResetAction extends EventAction {

		protected ZoomResetAction() {}

		@Override
		public final void perform(InputEvent evt)
		{
			UiController.Callback uiHandler = dispatcher.host.getUiCallback();
			if (uiHandler != null) {
				uiHandler.show(handlerChain.stateId);
				uiHandler.onTouchUp();
			}
			
			getViewer().getZoomController().zoomIn();
			complete(evt, true, true);
		}
	}
	
	public final class ZoomClickMatcher extends EventMatcher {

		protected ZoomClickMatcher() {}
		
		@Override
		public final boolean onPointerDown(InputEvent evt)
		{
			release(evt, false);
			return true; 
		}
		
		@Override
		public final boolean matches(InputEvent evt)
		{
			boolean ok = false;
			switch (evt.type) {
			case POINTER_CLICK:
				// Above fit zoom, super.matches is still evaluated, but the click never matches.
				if (getViewer().getPageView().getZoom() > getViewer().getPageView().getFitZoom()) {
					super.matches(evt);
				} else if (evt.pointerCount != 2
						&& !getViewer().getZoomController().isBusy() 
						&& super.matches(evt)) {
						ok = true;
				}
				break;
			}
			return ok;
		}
	}
}
