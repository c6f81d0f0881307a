/*
 * Base for pointer gesture detectors. The constructor registers the detector on a pointer device,
 * so it receives down, up and move callbacks. It keeps a ListenerList that both stores gesture
 * listeners and acts as one, sending each call on to every stored listener through
 * SynchronizedSet.forEach. Subclasses override the empty pointer callbacks and turn raw events
 * into gesture calls on that list.
 */
package unnamed;

public abstract class GestureDetector implements PointerDevice.PointerListener {

	/**
	 * Because the list is both a set and a GestureListener, a detector calls one object and
	 * reaches every registered listener.
	 */
	public static final class ListenerList extends SynchronizedSet<GestureListener> implements GestureListener {

		@Override
		public final void onDown(final PointerEvent event) {
			forEach(new SynchronizedSet.Visitor() {
	            @Override
	            public final void visit(Object item) {
	                ((GestureListener) item).onDown(event);
	            }
			});
		}

		@Override
		public final void onUp(final PointerEvent event) {
			forEach(new SynchronizedSet.Visitor() {
	            @Override
	            public final void visit(Object item) {
	                ((GestureListener) item).onUp(event);
	            }
			});
		}

		@Override
		public final void onMove(final PointerEvent event) {
			forEach(new SynchronizedSet.Visitor() {
	            @Override
	            public final void visit(Object item) {
	                ((GestureListener) item).onMove(event);
	            }
			});
		}

		@Override
		public final boolean onTap(final PointerEvent event) {
			forEach(new SynchronizedSet.Visitor() {
	            @Override
	            public final void visit(Object item) {
	                ((GestureListener) item).onTap(event);
	            }
			});
			// Each listener's boolean result is dropped, so this returns false even when a
			// listener handled the tap; the drag, move and double-tap methods below do the same.
			return false;
		}

		@Override
		public final boolean onDragStart(final PointerEvent event) {
			forEach(new SynchronizedSet.Visitor() {
	            @Override
	            public final void visit(Object item) {
	                ((GestureListener) item).onDragStart(event);
	            }
			});
			return false;
		}

		@Override
		public final boolean onDragEnd(final PointerEvent event) {
			forEach(new SynchronizedSet.Visitor() {
	            @Override
	            public final void visit(Object item) {
	                ((GestureListener) item).onDragEnd(event);
	            }
			});
			return false;
		}

		@Override
		public final boolean onDragMove(final PointerEvent event) {
			forEach(new SynchronizedSet.Visitor() {
	            @Override
	            public final void visit(Object item) {
	                ((GestureListener) item).onDragMove(event);
	            }
			});
			return false;
		}

		@Override
		public final boolean onMoveEvent(final PointerEvent event) {
			forEach(new SynchronizedSet.Visitor() {
	            @Override
	            public final void visit(Object item) {
	                ((GestureListener) item).onMoveEvent(event);
	            }
			});
			return false;
		}

		@Override
		public final boolean onDoubleTap(final PointerEvent event) {
			forEach(new SynchronizedSet.Visitor() {
	            @Override
	            public final void visit(Object item) {
	                ((GestureListener) item).onDoubleTap(event);
	            }
			});
			return false;
		}
	
	}

	/**
	 * Adds tap, drag-start, drag-end, drag-move, move and double-tap callbacks to the three raw
	 * pointer callbacks; ListenerList implements all nine.
	 */
	public interface GestureListener extends PointerDevice.PointerListener {

		public abstract boolean onTap(PointerEvent event);

	    public abstract boolean onDragStart(PointerEvent event);

	    public abstract boolean onDragEnd(PointerEvent event);

	    public abstract boolean onDragMove(PointerEvent event);

	    public abstract boolean onMoveEvent(PointerEvent event);

	    public abstract boolean onDoubleTap(PointerEvent event);

	}

	/**
	 * Device bound
	 */
	protected PointerDevice device;
	/**
	 * Listener collection
	 */
	protected ListenerList listeners;

	public GestureDetector(PointerDevice device) {
		super();
		this.listeners = new ListenerList();
		this.device = device;
		// device must be non-null. The detector hears device events from here on, but only
		// listeners added through addGestureListener receive the gestures.
		this.device.addListener(this);
	}

	public final void addGestureListener(GestureListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * These three defaults are empty, so a detector that overrides none of them passes nothing to
	 * its listeners.
	 */
	@Override
	public void onDown(PointerEvent event) {

	}

	@Override
	public void onUp(PointerEvent event) {

	}

	@Override
	public void onMove(PointerEvent event) {

	}
}
