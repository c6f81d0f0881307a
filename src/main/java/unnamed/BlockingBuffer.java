package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Bounded buffer of items with a listener notified when items are available.
 * @param <T>
 */
public final class BlockingBuffer<T> {

    /** The stored items. */
    private final T[] items;

    /** The number of items in storage. */
    private int count = 0;

    /** The listener to be called upon item changes. */
    private Listener<T> listener;

    /** Handler on which the listener is notified, or null to notify directly. */
    private final Handler mHandler;

    /** Whether offering to a full buffer waits instead of dropping the oldest item. */
    private final boolean blocking;

    /**
     * Receives notification when new items can be fetched from the buffer.
     * @param <T>
     */
    public interface Listener<T> {
        void onReady(BlockingBuffer<T> buffer);
    }

    public BlockingBuffer() {
        // With no looper, the listener is called directly on the offering thread while the buffer
        // lock is held.
        this(null);
    }

    public BlockingBuffer(int capacity) {
        this(null, capacity, true);
    }

    public BlockingBuffer(Looper looper) {
        this(looper, 1);
    }

    public BlockingBuffer(Looper looper, int capacity) {
        this(looper, capacity, true);
    }

    /**
     * Store items in buffer.
     * @param looper The looper on which the listener is notified
     * @param capacity The buffer size
     * @param blocking Whether a full buffer makes offers wait instead of dropping the oldest item
     */
    public BlockingBuffer(Looper looper, int capacity, boolean blocking) {

        if (looper != null) {
            this.mHandler = new Handler(looper);
        } else {
            this.mHandler = null;
        }

        // The shorter constructors use capacity 1 and blocking offers. Items are kept packed from
        // index 0, oldest first.
        this.items = (T[])new Object[capacity];
        this.blocking = blocking;
    }

    /* -------------------------------------------------------------------
	 * Fetch an item from the buffer, waiting until one is there. */
    private synchronized T take(boolean mayBlock) {

        // wait releases the monitor until an offer notifies. An interrupt ends the wait: the
        // interrupt status is restored and null is returned.
        while(this.count <= 0) {
            while (this.count <= 0) {
                try {
                    synchronized(this) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }

        // Takes the oldest item. notifyAll wakes offerers waiting for free space.
        T itemAtFirstPosition = this.items[0];
        this.removeAt(1);
        notifyAll();
        return itemAtFirstPosition;
    }

    /* -------------------------------------------------------------------
     * Removes the first item, shifting the rest down. */
    private void removeAt(int location) {
        // Moves each item one slot down and clears its old slot, keeping items packed from index
        // 0.
        for(int k = 1; k < this.count; k++) {
            this.items[(k - 1)] = this.items[k];
            this.items[k] = null;
        }
        this.count--;
    }

    /* -------------------------------------------------------------------
     * Adds an item to the buffer.
     * @param item The item to be added */
    private void addItem(T item) {
        // The caller must ensure count is below the capacity.
        this.items[this.count] = item;
        this.count += 1;
    }

    /* -------------------------------------------------------------------
	 * Wakes waiting threads and notifies the listener if items are available. */
    private void notifyListener() {
        // Callers are all synchronized, so the monitor is held here as notifyAll requires.
        notifyAll();

        if (this.count > 0 && this.listener != null) {
            // Captured so the posted runnable uses the listener set at posting time.
            Listener<T> listener = this.listener;

            if (this.mHandler != null) {
                // onReady runs later on the looper thread. By then other threads may have taken
                // the items.
                this.mHandler.post(new Runnable() {
                    public final void run() {
                        listener.onReady(BlockingBuffer.this);
                    }
                });
            } else {
                listener.onReady(this);
            }
        }
    }

    /* -------------------------------------------------------------------
	 * Add an item to storage. */
    private synchronized boolean offerItem(T item, boolean mayBlock) {

        while(this.count >= this.items.length) {
            // Non-blocking offers never wait: the oldest item is dropped and the new one appended.
            // For example, capacity 2 holding [a, b] becomes [b, c] after offering c.
            if(!this.blocking) {
                this.removeAt(1);
                this.addItem(item);
                this.notifyListener();
                return true;
            }

            // Blocking offers wait for a read to free a slot; interrupts are swallowed.
            while(this.count >= this.items.length) {
                try {
                    synchronized(this) {
                        wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }

        this.addItem(item);
        this.notifyListener();
        return true;
    }

    /* -------------------------------------------------------------------
	 * Takes the first item, waiting until one is available. */
    public final synchronized T read() {
        return this.take(true);
    }

    /* -------------------------------------------------------------------
	 * Receives a new buffer item.
	 * @param item The item to be added to the buffer. */
    public final synchronized boolean offer(T item) {
        return this.offerItem(item, true);
    }

    /* -------------------------------------------------------------------
	 * Sets the listener notified when items are available.
	 * @param listener The listener, or null. */
    public final synchronized void setListener(Listener<T> listener) {
        this.listener = listener;

        // Notifies immediately if items are already stored, so items offered before registration
        // are not missed.
        if (this.listener != null) {
            this.notifyListener();
        }
    }
}
