package unnamed;

/**
 * Delay between two animation frames.
 */
public interface FrameDelay {
	/**
	 * Blocks the calling thread until the next frame is due.
	 */
	public abstract void waitFrame();
}
