/*
 * The base for input handlers, each bound to an overlay and given input devices through onInput.
 */
package unnamed;

public abstract class InputHandler
		implements DeviceListener, GestureDetector.GestureListener
{
	protected EditorOverlay owner;
	protected GestureDetector gestureHandler;

	public InputHandler(EditorOverlay o) {
		owner = o;
	}
	public abstract void onInput(final InputDevice device);
}
