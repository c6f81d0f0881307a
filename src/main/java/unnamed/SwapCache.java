/*
 * Keeps slide parts' text run lists in memory within a small quota and moves the rest into an
 * MmapPool. Unlocked in-memory holders wait in a FIFO queue, while locked or always-in-memory ones
 * sit in a set that eviction never touches. lock, unlock, add, swapIn and remove move holders
 * between the two collections. swapOutWhenExceedQuota and swapOutAll drain the queue through
 * swapOut. Each of these methods synchronizes on SwapCache.class, so every instance shares one
 * lock.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class SwapCache extends AbstractSwapCache {
	/**
	 * When the queue grows past maxInMem, it is drained down to minInMem. With 1 and 2, a third
	 * queued part makes the two oldest parts swap out, leaving one.
	 */
	private static int minInMem = 1;
    private static int maxInMem = 2;

    // parts are swapped out on demand in FIFO order
    Queue<SlidePartHolder> inMemQueue = new LinkedList<SlidePartHolder>();//unlocked
    /**
     * Holders kept out of eviction: those locked, and those added while ALWAYSIN_MEM.
     */
    Set<SlidePartHolder> lockedSet = new HashSet<SlidePartHolder>();

	/**
	 * Receives dirty run lists on swap out and returns them on swap in, keyed by each holder's
	 * pool handle.
	 */
	MmapPool repos;
	private SlideDocument document;
	/**
	 * Set true in the constructor and not changed in this class. swapOut and swapOutAll do nothing
	 * while it is false.
	 */
	private boolean enabled;

	protected SwapCache(SlideDocument document, MmapPool repos) {
		this.repos = repos;
		this.document = document;
		enabled = true;
	}

	/**
	 * Detaches cur's run list in both branches. Dirty parts are first stored in the pool so swapIn
	 * can restore them, while clean parts are dropped and marked NOT_IMPORT.
	 */
	private void swapOut(SlidePartHolder cur) {
        if (enabled) {
            // Callers here already hold this monitor; Java monitors are reentrant, so entering
            // again does not block.
            synchronized (SwapCache.class) {

                TextRunList pr = cur.getTextRunList();
                if (cur.isDirty()) {
                    long record = 0;

                    if (SlideDocument.traceEnabled) {
                        record = System.currentTimeMillis();
                    }

                    PlatformLog.debug("DOC", String.format("swaping out: partSite:%d, (%s) dirty:%s, pool_handle null:%s.", cur.hashCode(),
                            cur.getTarget(), Boolean.toString(cur.isDirty()), Boolean.toString(cur.getPoolHandle() == null)));
                    // The holder's previous pool entry is removed before allocating, so each
                    // holder keeps at most one entry in repos.
                    if (cur.getPoolHandle() != null) {
                        repos.remove(cur.getPoolHandle().poolKey);
                    }
                    PoolManager.Handle objh = PoolManager.allocate(repos, pr, this);

                    cur.setPoolHandle(objh);
                    cur.setState(PartState.IN_POOL);
                    // Run list and holder are unlinked in both directions. inMemQueue.remove then
                    // finds nothing when the caller already polled cur.
                    pr.setHolder((SlidePartHolder)null);
                    cur.setTextRunList((TextRunList)null);
                    inMemQueue.remove(cur);

                    if (SlideDocument.traceEnabled) {
                        record = System.currentTimeMillis() - record;
                        PlatformLog.debug("DOC", String.format("swapOut %s, inmemList:%d, time used %dms.",
                                objh.toString(), inMemQueue.size(), record));

                    }

                } else {
                    // not dirty: drop the in-memory copy without pooling it
                    cur.setState(PartState.NOT_IMPORT);
                    pr.setHolder((SlidePartHolder)null);
                    cur.setTextRunList((TextRunList)null);
                    inMemQueue.remove(cur);
                }
            }
        }
    }

    @Override
	public final void swapOutWhenExceedQuota(){
    	
    	synchronized (SwapCache.class) {

            long timeused = 0;

            if (SlideDocument.traceEnabled) {
                PlatformLog.debug("DOC", String.format("swapOutWhenExceedQuota begin sld count: %d.", inMemQueue.size()));
                PlatformLog.debug("DOC", "NodeRepos idle count: " + document.getNodeRepos().getIdleCount());
                timeused = System.currentTimeMillis();
            }

            // Eviction starts only above maxInMem and then goes down to minInMem, so swap outs
            // come in batches rather than one per call.
            if (inMemQueue.size() > maxInMem) {
            	while (inMemQueue.size() > minInMem) {
            		    // poll takes the oldest entry, giving FIFO order. Locked holders are never
            		    // in this queue, so they stay in memory.
            		    SlidePartHolder cur = inMemQueue.poll();
                        swapOut(cur);
            	}
            }

            if (SlideDocument.traceEnabled) {
                PlatformLog.debug("DOC", "NodeRepos idle count: " + document.getNodeRepos().getIdleCount());
                PlatformLog.debug("DOC", String.format("swapOutWhenExceedQuota end sld count: %d, time: %d.", inMemQueue.size(), System.currentTimeMillis() - timeused));
            }

            // Runs on every call, even when nothing was swapped out.
            document.getNodeRepos().releaseIdle();
        }    	
    }

    @Override
    public final void swapOutAll() {

        synchronized (SwapCache.class) {
            if (enabled) {
                if (SlideDocument.traceEnabled) {
                    PlatformLog.debug("DOC", "swapOutAll: free count " + inMemQueue.size() + " locked count " + lockedSet.size());
                }

                // Only queued holders are swapped out, and those in lockedSet stay in memory.
                while (inMemQueue.size() > 0) {
                    SlidePartHolder sp = inMemQueue.poll();
                    swapOut(sp);
                }

            }
        }   	
    }

    @Override
    public final void lock(SlidePartHolder holder) {

        synchronized (SwapCache.class) {
            holder.setLocked(true);
            // Only when the count reads 1 after setLocked(true) does the holder move to lockedSet.
            // Nested locks leave both collections as they are.
            if (holder.getLockCount() == 1) {
                lockedSet.add(holder);
                inMemQueue.remove(holder);
            }
        }
    }

    @Override
    public final void unlock(SlidePartHolder holder) {
        synchronized (SwapCache.class) {
            holder.setLocked(false);
            // The holder rejoins the queue at its tail only when its count falls to 0.
            // ALWAYSIN_MEM holders stay in lockedSet.
            if (holder.getLockCount() == 0 && holder.getState() != PartState.ALWAYSIN_MEM) {
                lockedSet.remove(holder);
                inMemQueue.add(holder);
            }
        }
    }

    @Override
    public final void add(SlidePartHolder holder) {

        synchronized (SwapCache.class) {
            // Only IN_MEM holders can be registered, and any other state throws
            // UnsupportedOperationException.
            if (holder.getState() != PartState.IN_MEM) {
                throw new UnsupportedOperationException();
            }
            // A holder that is already locked or ALWAYSIN_MEM goes to lockedSet, so eviction never
            // sees it.
            if (holder.getLockCount() != 0 || holder.getState() == PartState.ALWAYSIN_MEM) {
                lockedSet.add(holder);
            } else {
                inMemQueue.add(holder);
            }
        }       
    }

	@Override
	public final void swapIn(final SlidePartHolder holder) {

        long record = 0;

        synchronized (SwapCache.class) {

            // Timing and logging here follow SlideDocument.DEBUG, while the swap-out methods use
            // traceEnabled.
            if (SlideDocument.DEBUG) {
                record = System.currentTimeMillis();
                PlatformLog.debug("DOC", String.format("swapIn: partSite:%d, (%s) dirty:%s, pool_handle null:%s.", holder.hashCode(),
                        holder.getTarget(), Boolean.toString(holder.isDirty()), Boolean.toString(holder.getPoolHandle() == null)));
            }

            PoolManager.Handle objh = holder.getPoolHandle();
            // Fetches the run list stored by swapOut through the holder's handle. The links below
            // are set in both directions, mirroring what swapOut cleared.
            TextRunList pr = (TextRunList)PoolManager.fetch(repos, objh);

            pr.setHolder(holder);

            holder.setTextRunList(pr);

            // Joins the queue tail without a quota check; only swapOutWhenExceedQuota enforces the
            // limit.
            inMemQueue.add(holder);
            holder.setState(PartState.IN_MEM);
            if (SlideDocument.DEBUG) {
                record = System.currentTimeMillis() - record;
                PlatformLog.debug("DOC", String.format("swapIn after count: %d, time used: %d.", holder.getTextRunList().getCount(), record));
            }
        }
    }

    @Override
    public final void remove(SlidePartHolder holder) {
        synchronized (SwapCache.class) {
            // Removes the holder from both collections since it may be in either, and absent
            // holders are ignored.
            inMemQueue.remove(holder);
            lockedSet.remove(holder);
        }
    }
}
