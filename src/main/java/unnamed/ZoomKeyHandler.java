/*
 * Rebuilds the base zoom state's chain into a key and scroll pair. At fit zoom, D-pad releases and
 * non-zero scrolls match. The action zooms out for up or left and in for down or right. It also
 * zooms out for a positive scroll delta and in for a negative one.
 */
package unnamed;

import android.view.KeyEvent;

public class ZoomKeyHandler extends ZoomBaseHandler {
	
	public ZoomKeyHandler(EventDispatcher pptWrapper) {
		super(pptWrapper);
		
		HandlerChain eventHandler = this.handlerChain;
		// This runs after the base constructor has filled the chain and before the key pair is
		// added.
		eventHandler.clean();
		eventHandler.add(new ZoomKeyMatcher());
		eventHandler.add(new ZoomKeyAction());
	}
	
	public final class ZoomKeyAction extends EventAction {
		
		@Override
		public final void perform(InputEvent evt) {
			
			UiController.Callback uiHandler = dispatcher.host.getUiCallback();
			if (uiHandler != null) {
				// The UI is hidden for this state before the key is handled.
				uiHandler.hide(handlerChain.stateId);
			}
			
			switch (evt.keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				getViewer().getZoomController().zoomOut();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				getViewer().getZoomController().zoomIn();
				break;
			}
			
			float fling = evt.scrollDelta;
			if (fling != 0.0F) {
				// For a scroll, this handler is set as the callback's state, and the callback is
				// then re-read from the host before the UI is shown.
				getViewer().getHost().getUiCallback().setState(ZoomKeyHandler.this);
				uiHandler = dispatcher.host.getUiCallback();
				boolean havingPrevious = (0.0F < fling);
				// On a positive delta the zoom happens before the UI is shown; on a negative delta
				// it happens after.
				if (havingPrevious) {
					getViewer().getZoomController().zoomOut();
					if (uiHandler != null) {
						uiHandler.show(handlerChain.stateId);
					}
				} else {
					if (uiHandler != null) {
						uiHandler.show(handlerChain.stateId);
					}
					getViewer().getZoomController().zoomIn();
				}
			}
			
			complete(evt, true, true);
		}
	}
	
	public final class ZoomKeyMatcher extends EventMatcher {
		
		@Override
		public final boolean onScroll(InputEvent evt) {
			release(evt, false);
			return false;
		}
		
		@Override
		public final boolean onKeyEvent(InputEvent evt) {
			release(evt, false);
			return false;
		}
		
		@Override
		public final boolean matches(InputEvent evt) {
			boolean result = false;
			switch (evt.type) {
			case KEY_RELEASED:
				if (isZoomUnchanged()) {
					switch (evt.keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_DPAD_LEFT:
					case KeyEvent.KEYCODE_DPAD_UP:
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						result = super.matches(evt);
						break;
					default:
						break;
					}
				}
				break;
			case MOUSESCROLL:
				// The absolute value excludes a zero delta in either direction.
				if (isZoomUnchanged() && Math.abs(evt.scrollDelta) > 0.0F) {
					result = super.matches(evt);
				}
				break;
			}
			
			return result;
		}
	}
}
