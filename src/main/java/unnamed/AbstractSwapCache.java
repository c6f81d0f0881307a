package unnamed;

/**
 * Keeps the trees of the parts read into memory within bounds by swapping parts out to the pool
 * and back in (see SwapCache). A locked part stays in memory.
 */
public abstract class AbstractSwapCache {
	public abstract void swapOutWhenExceedQuota();

	public abstract void swapOutAll();

	public abstract void lock(SlidePartHolder holder);

	public abstract void unlock(SlidePartHolder holder);

	public abstract void add(SlidePartHolder holder);

	public abstract void swapIn(SlidePartHolder holder);

	/** Takes a part out of the cache, as when its tree is dropped; does nothing for a part it lacks. */
	public abstract void remove(SlidePartHolder holder);
}
