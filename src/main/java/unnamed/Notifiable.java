package unnamed;

public interface Notifiable
{
	/**
	 * SwapCommand calls this after every field swap, including undo.
	 */
	void notifyChanged();
}
