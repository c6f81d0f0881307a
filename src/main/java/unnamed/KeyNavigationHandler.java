/*
 * Turns D-pad key releases and mouse-wheel scrolls into page navigation while neither text nor
 * note input is shown. The matcher filters the events. The action moves back for up or left and
 * forward for down or right. A scroll moves one page according to the sign of its delta, staying
 * within the first and last pages. Every handled event ends with an overlay menu reset and
 * completion.
 */
package unnamed;

import android.view.KeyEvent;

public class KeyNavigationHandler extends PageNavigationState {
	
	public KeyNavigationHandler(EventDispatcher pptWrapper) {
		super(pptWrapper);
		HandlerChain eventHandler = this.handlerChain;
		eventHandler.add(new ArrowKeyMatcher());
		eventHandler.add(new ArrowKeyAction());
	}
	
	private final class ArrowKeyMatcher extends EventMatcher {
		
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
					// While text or note input is visible, arrow keys are left to that input.
					if (dispatcher.host.isTextInputShown() || dispatcher.host.isNoteInputShown()) {
						result = false;
					} else {
						switch (evt.keyCode) {
						case KeyEvent.KEYCODE_DPAD_DOWN:
						case KeyEvent.KEYCODE_DPAD_UP:
						case KeyEvent.KEYCODE_DPAD_LEFT:
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							Selection shapeView = getViewer().getSelectionManager().getSelection();
							// Arrow keys don't change the page while a text, table or cell range
							// selection is active. Any other selection, including none, matches.
							// Other key codes leave result false.
							if ((shapeView instanceof TextSelection) || (shapeView instanceof TableSelection) || (shapeView instanceof CellRangeSelection)) {
								result = false;
							} else {
								result = true;
							}
							break;
						}
					}
					break;
				case MOUSESCROLL:
					// A scroll matches whatever its delta; a zero delta reaches the action and
					// moves no page.
					if (dispatcher.host.isTextInputShown() || dispatcher.host.isNoteInputShown()) {
						result = false;
					} else {
						result = true;
					}
					break;
			}
			      return result; 
		}
	}
	
	
	private final class ArrowKeyAction extends EventAction {

		@Override
		public final void perform(InputEvent evt) {
			switch (evt.keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				previousPage();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				nextPage();
				break;
			}
			
			float fling = evt.scrollDelta;
			SlideViewer player = getViewer();
			UiController.Callback uiHandler = dispatcher.host.getUiCallback();
			if (fling != 0.0F) {
				// A positive delta goes back and a negative one goes forward. For example, delta
				// 1.0 on page 3 shows page 2, while the same delta on page 0 does nothing.
				boolean havingPrevious = (0.0F < fling);
				if (havingPrevious) {
					if (player.getPageView().getCurrentPage() != 0) {
						player.getSelectionManager().getOverlayMenu().dismiss();
						if (uiHandler != null) {
							uiHandler.show(handlerChain.stateId);
						}
						previousPage();
					}
				} else {
					// The last index is count - 1, so a forward scroll on the last page is
					// ignored.
					if (player.getAdapter().getCount() - 1 != player.getPageView().getCurrentPage()) {
						player.getSelectionManager().getOverlayMenu().dismiss();
						if (uiHandler != null) {
							uiHandler.show(handlerChain.stateId);
							nextPage();
						}
					}
				}
			}
			
			// The menu is reset on every handled event, whether or not the page changed.
			SelectionOverlay.Menu sItem = player.getSelectionManager().getOverlayMenu();
			if (sItem != null) {
				sItem.reset();
			}
			complete(evt, true, true);
		}
	}
}
