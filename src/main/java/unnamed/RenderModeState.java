/*
 * One shared instance collects flag bits from addFlags until clear resets them; notifyListener
 * hands the current bits to the one registered listener.
 */
package unnamed;

public final class RenderModeState {
	private static RenderModeState instance = new RenderModeState();

	private int mode = 1;
	private IntCallback listener;
	private int flags = 0;

	private RenderModeState() {

	}

	public static RenderModeState getInstance() {
		return instance;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Bits are ORed in: adding 2 then 4 leaves 6.
	 */
	public final void addFlags(int flags) {
		this.flags |= flags;
	}

	public final void setListener(IntCallback cb) {
		this.listener = cb;
	}

	public final void notifyListener() {
		if (listener != null) {
			listener.onValue(flags);
		}
	}

	public final void clear() {
		this.flags = 0;
	}
}
