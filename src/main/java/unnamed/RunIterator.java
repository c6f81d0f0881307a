/*
 * Returns the array's nodes in index order, one per call to next, and throws
 * NoSuchElementException once every node has been returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the children of a run in order.
 */
final class RunIterator implements Iterator<DocumentNode> {
    private final DocumentNode[] items;
    /**
     * Index of the next node to hand out; it starts at 0 and stops at items.length.
     */
    private int next;

    RunIterator(DocumentNode[] items) {
        this.items = items;
    }

    @Override
    public final boolean hasNext() {
        return next < items.length;
    }

    @Override
    public final DocumentNode next() {
        if (next >= items.length) {
            throw new NoSuchElementException();
        }
        return items[next++];
    }
}
