/*
 * Fans each change event out to every registered listener, in the order added, so a book can hand
 * out a single ChangeListener.
 */
package unnamed;

import java.util.ArrayList;

final class ListenerList implements ChangeListener {
    /**
     * Duplicates are kept, so a listener added twice hears each event twice.
     */
    private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

    @Override
    public final void onStructureChanged() {
        for (ChangeListener listener : listeners)
            listener.onStructureChanged();
    }

    @Override
    public final void onChanged() {
        for (ChangeListener listener : listeners)
            listener.onChanged();
    }

    @Override
    public final void onRefresh() {
        for (ChangeListener listener : listeners)
            listener.onRefresh();
    }

    @Override
    public final void onClosed() {
        for (ChangeListener listener : listeners)
            listener.onClosed();
    }

    public final void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * SheetBook.close calls this, so a closed book notifies no one.
     */
    public final void clear() {
        listeners.clear();
    }
}
