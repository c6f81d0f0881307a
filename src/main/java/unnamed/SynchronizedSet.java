package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Backed by Collections.synchronizedSet, so each single add or clear is synchronized. The
 * iteration in forEach holds the set's lock.
 */
public class SynchronizedSet<T extends SetItem> {
    public SynchronizedSet() {
        items = Collections.synchronizedSet(new HashSet());
    }

    public final void add(T item) {
        this.items.add(item);
    }

    /**
     * The cast to U is unchecked. An element that is not a U fails inside the visitor.
     */
    public final <U extends T> void forEach(Visitor<U> caption) {
        synchronized (items) {
            for (var i : items) {
                caption.visit((U) i);
            }
        }
    }

    public final void clear() {
        this.items.clear();
    }

    private Set<T> items;

    public interface Visitor<T> {
        void visit(T value);
    }
}
