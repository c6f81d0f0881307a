/*
 * Holds an input type, null unless a subclass sets it, and a synchronized listener set that
 * subclasses notify.
 */
package unnamed;

public class InputDevice {

	protected InputType inputType;
	
	protected SynchronizedSet<Listener> listeners;
	
	public interface Listener extends BaseListener {

	}

	public InputDevice() {
		this.listeners = new SynchronizedSet<>();
	}

	public final InputType getInputType() {
		return inputType;
	}

	public final void addListener(Listener listener) {
		listeners.add(listener);
	}
}
