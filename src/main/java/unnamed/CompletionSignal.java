/*
 * A render object with no geometry, layer or tree position, so it can go wherever render objects
 * are expected: every accessor returns null, 0 or -1 and every setter does nothing. Its only real
 * work is in run(), which runs the optional task and then drops a token into a one-slot queue to
 * signal completion.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReadWriteLock;

public final class CompletionSignal implements RenderObject, Runnable
{
	/**
	 * The capacity is one, so it holds a single completion token; a second run() before the token
	 * is taken makes add throw IllegalStateException.
	 */
	private BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(1);
	private String name = null;
	private Runnable task = null;
	
	public CompletionSignal(Runnable task, String name)
	{
		this.task = task;
		this.name = name;
	}
	
	@Override public final ReadWriteLock getLock() { return null; }
	@Override public final void setLayer(RenderLayer renderLayer) { } 
	@Override public final RenderLayer getLayer() { return null; }
	@Override public final void invalidate() { }
	@Override public final Transform getTransform(Transform outTransform) { return null; }
	@Override public final int getLayoutMode() { return 0; }
	@Override public final int getLeft() { return 0; }
	@Override public final int getTop() { return 0; }
	@Override public final int getRight() { return 0; }
	@Override public final int getBottom() { return 0; }
	@Override public final RenderObject getParent() { return null; }
	@Override public final RenderObject getLastChild() { return null; }
	@Override public final RenderObject getFirstChild() { return null; }
	@Override
	public final int getIndex() { return -1; }
	@Override
	public final void setIndex(int index) { }
	@Override public final RenderObject getNextSibling() { return null; }
	@Override
	public final RenderObject getChild(int zIndex)
	{
		return null;
	}
	@Override
	public final void setZIndex(int zIndex) { }
	
	@Override
	public final void run()
	{
		// A null task still produces a token, so the signal fires even when there is no work.
		if (task != null)
			task.run();
		// Mark the task as finished
		queue.add(new Object());
	}
	
}
