package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The store of a property set: int property keys to values. Once an undo manager is given as its
 * source, every change made inside an open transaction is recorded so that undo restores the old
 * value.
 */
public class ChainedHashMap extends HashMap<Integer, Object> {
    private transient UndoManager source;

    public ChainedHashMap(int initialCapacity) {
        super(initialCapacity);
    }

    public final void addSource(UndoManager undoManager) {
        this.source = undoManager;
    }

    public final Object get(int key) {
        return super.get(Integer.valueOf(key));
    }

    @Override
    public Object put(Integer key, Object value) {
        record(key, value, true);
        return super.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        if (key instanceof Integer && containsKey(key)) {
            record((Integer) key, null, false);
        }
        return super.remove(key);
    }

    /** A copy whose nested property sets are copied too, so the two never share state. */
    public ChainedHashMap deepCopy() {
        ChainedHashMap copy = new ChainedHashMap(Math.max(8, size()));
        for (Map.Entry<Integer, Object> entry : entrySet()) {
            Object value = entry.getValue();
            if (value instanceof PropertySetBase) {
                value = ((PropertySetBase) value).duplicate();
            }
            copy.putDirect(entry.getKey(), value);
        }
        copy.source = this.source;
        return copy;
    }

    final void putDirect(Integer key, Object value) {
        super.put(key, value);
    }

    final void removeDirect(Integer key) {
        super.remove(key);
    }

    private void record(final Integer key, final Object newValue, final boolean present) {
        final UndoManager manager = this.source;
        if (manager == null || manager.getTransaction() == null) {
            return;
        }
        final boolean hadValue = containsKey(key);
        final Object oldValue = super.get(key);
        manager.addAction(new UndoableCommand() {
            @Override
            public void undo() {
                if (hadValue) {
                    putDirect(key, oldValue);
                } else {
                    removeDirect(key);
                }
            }

            @Override
            public void execute() {
                if (present) {
                    putDirect(key, newValue);
                } else {
                    removeDirect(key);
                }
            }
        });
    }
}
