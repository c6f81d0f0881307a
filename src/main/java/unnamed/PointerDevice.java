/*
 * Pointer input device that tags itself POINTER and provides fire methods that hand a down, up or
 * move event to each registered listener.
 */
package unnamed;

public abstract class PointerDevice extends InputDevice {

	public interface PointerListener extends InputDevice.Listener {
		void onDown(PointerEvent event);

	    void onUp(PointerEvent event);

	    void onMove(PointerEvent event);
	}

	public PointerDevice() {
		super();
		// Set after super(), so getInputType reports POINTER rather than null.
		this.inputType = InputType.POINTER;
	}

	/**
	 * Every listener added through addListener must be a PointerListener, since each one is cast
	 * to that type here and in the two methods below.
	 */
	public final void fireDown(final PointerEvent event) {
		listeners.forEach(new SynchronizedSet.Visitor() {
            @Override
            public final void visit(Object listener) {
                ((PointerListener) listener).onDown(event);
            }
		});
	}

	public final void fireUp(final PointerEvent event) {
		listeners.forEach(new SynchronizedSet.Visitor() {
            @Override
            public final void visit(Object listener) {
                ((PointerListener) listener).onUp(event);
            }
        });
	}

	public final void fireMove(final PointerEvent event) {
		listeners.forEach(new SynchronizedSet.Visitor() {
            @Override
            public final void visit(Object listener) {
                ((PointerListener) listener).onMove(event);
            }
        });
	}
}
