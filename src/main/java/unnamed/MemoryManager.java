package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the parts of one document within memory: the parts read from the package go into a swap
 * cache that writes them out to the shared memory-mapped pool when too many are in memory, and a
 * part in use is held (attach/retain) until it is let go (detach/release). Trees that were
 * dropped are kept as idle until releaseIdle lets go of what their nodes still point at.
 */
public final class MemoryManager {
	private final SlideDocument document;

	private final MmapPool pool;

	private final AbstractSwapCache cache;

	private final List<TextRunList> idle = new ArrayList<TextRunList>();

	private MemoryManager(final SlideDocument document, final MmapPool pool) {
		this.document = document;
		this.pool = pool;
		this.cache = new SwapCache(document, pool);
	}

	public static MemoryManager create(final SlideDocument document, final MmapPool pool) {
		return new MemoryManager(document, pool);
	}

	public final SlideDocument getDocument() {
		return document;
	}

	public final MmapPool getPool() {
		return pool;
	}

	/** A part made in the program: it is never swapped out. */
	public final void keepResident(final SlidePartHolder holder) {
		holder.setState(PartState.ALWAYSIN_MEM);
		cache.lock(holder);
	}

	/** A part just read into memory: it may be swapped out once it is not in use. */
	public final void track(final SlidePartHolder holder) {
		cache.add(holder);
	}

	/** Swaps out every part that is not in use. */
	public final void swapAll() {
		cache.swapOutAll();
	}

	/** Swaps out the oldest parts not in use when more are in memory than allowed. */
	public final void releaseCache() {
		cache.swapOutWhenExceedQuota();
	}

	/** Brings a swapped-out part's tree back into memory. */
	public final void markUsed(final SlidePartHolder holder) {
		if (holder.getState() == PartState.IN_POOL)
			cache.swapIn(holder);
	}

	/** Holds the part in memory while it is in use; each hold is given back by a release. */
	public final void retain(final SlidePartHolder holder) {
		markUsed(holder);
		cache.lock(holder);
	}

	public final void release(final SlidePartHolder holder) {
		cache.unlock(holder);
	}

	public final void attach(final SlidePartHolder holder) {
		retain(holder);
	}

	public final void detach(final SlidePartHolder holder) {
		release(holder);
	}

	/** Takes a part whose tree is being dropped out of the cache; the tree becomes idle. */
	public final void forget(final SlidePartHolder holder) {
		cache.remove(holder);
		if (holder.getContent() != null)
			synchronized (idle) {
				idle.add(holder.getContent());
			}
	}

	/** Takes a scratch tree that is no longer used as idle. */
	public final void release(final TextRunList tree) {
		if (tree != null)
			synchronized (idle) {
				idle.add(tree);
			}
	}

	public final int getIdleCount() {
		synchronized (idle) {
			return idle.size();
		}
	}

	/** Lets the nodes of the idle trees go of the layout shapes they still point at. */
	public final void releaseIdle() {
		synchronized (idle) {
			for (final TextRunList tree : idle)
				for (Node node = tree.getFirstNode(); node != null; node = node.getNextSibling())
					node.release();
			idle.clear();
		}
	}
}
