/*
 * Handles taps for zoom. Pointer down reports touch down and releases the event. A click that
 * passes super.matches and is handled by the zoom controller matches. An unhandled click falls
 * through to the pointer-up case, which reports touch up and doesn't match. The action only
 * completes the event.
 */
package unnamed;

public class ZoomTapHandler extends EventState {
	
	public ZoomTapHandler(EventDispatcher pptWrapper) {
		super(pptWrapper);
		final HandlerChain mh = this.handlerChain;
		mh.add(new ZoomTapMatcher());
		mh.add(new ZoomTapAction());
	}
	
	public final class ZoomTapMatcher extends EventMatcher {
		
		@Override
		public final boolean onPointerDown(InputEvent evt) {
			// Touch down is reported before the event is released.
			dispatcher.host.getUiCallback().onTouchDown();
			release(evt, false);
			return true; 
		}
		
		@Override
		public final boolean matches(InputEvent evt) {
			boolean ok = false;
			
			switch (evt.type) {
			case POINTER_CLICK:
				
				if (!super.matches(evt)) {
					// A click rejected by super.matches returns false without reporting touch up.
					return ok;
				}
				if (getViewer().getZoomController().handleTap()) {
					return true;
				}
				// an unhandled tap also ends the touch
				
			case POINTER_UP:
				// Both an unhandled click and a plain pointer up reach this point, and ok stays
				// false for both.
				UiController.Callback uiHandler = dispatcher.host.getUiCallback();
				uiHandler.onTouchUp();
			}
			return ok;
		}
	}
	
	public final class ZoomTapAction extends EventAction {
		
		@Override
		public final void perform(InputEvent evt) {
			complete(evt, true, true);
		}
	}
}
