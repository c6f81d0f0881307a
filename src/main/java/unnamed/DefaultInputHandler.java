/*
 * Turns input devices into event sources for the owning overlay. Pointer devices are wrapped in a
 * tap gesture detector that reports back to this handler, keyboards get this handler as their
 * listener, and every device of any type is added to the overlay's listener set.
 */
package unnamed;

public class DefaultInputHandler extends	InputHandler {
	public DefaultInputHandler(final EditorOverlay o) {
		super(o);
    }
	@Override
	public final void onInput(final InputDevice device) {
		assert device != null;
        switch (device.getInputType()) {
			case POINTER:
				// Each pointer device replaces the detector held in gestureHandler, so only the
				// most recent pointer device keeps one.
				gestureHandler = new TapGestureDetector((PointerDevice)device);
				gestureHandler.addGestureListener(this);
				break;
			case KEYBOARD:
				device.addListener(this);
				break;
            default: break;
        }
		// Runs for every input type, including ones that fall to the default case and get no
		// listener.
		owner.getListeners().add(device);
	}
	@Override
	public final void onDown(PointerEvent message) { }
	@Override
	public final void onUp(PointerEvent message) { }
	@Override
	public final void onMove(PointerEvent message) { }
	@Override
	public final boolean onTap(final PointerEvent ev) {
        String evtInfo = "UserIntentParserAndroid.onClick:" + ev.getPointX() + "|" + ev.getPointY();
        return false;
	}
	@Override
	public final boolean onDragStart(final PointerEvent ev) { return false; }
	@Override
	public final boolean onDragEnd(final PointerEvent ev) { return false; }
	@Override
	public final boolean onDragMove(final PointerEvent ev) { return false; }
	@Override
	public final boolean onMoveEvent(final PointerEvent ev) { return false; }
	@Override
	public final boolean onDoubleTap(final PointerEvent ev) {
		return false;
	}
}
