package unnamed;

import java.util.ArrayList;

/**
 * Marks the state of the screen's parts before a passing mode (a dialog, a selection) changes
 * them, and puts each back afterwards: every listener hands in, at mark, what restores it.
 */
public final class MarkManager {
    private static MarkManager instance;

    private final ArrayList<MarkListener> listeners = new ArrayList<MarkListener>();
    private final ArrayList<Runnable> restorers = new ArrayList<Runnable>();

    public static synchronized MarkManager getInstance() {
        if (instance == null) {
            instance = new MarkManager();
        }
        return instance;
    }

    public void addListener(MarkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MarkListener listener) {
        listeners.remove(listener);
    }

    /** Cell editing begins: every listener captures its state now. */
    public void enableEditing() {
        restorers.clear();
        for (MarkListener listener : listeners) {
            Runnable restorer = listener.onMark();
            if (restorer != null) {
                restorers.add(restorer);
            }
        }
    }

    /** Cell editing ends: what each listener captured is put back. */
    public void disableEditing() {
        for (Runnable restorer : restorers) {
            restorer.run();
        }
        restorers.clear();
    }

    public interface MarkListener {
        /** Captures the state now and returns what restores it. */
        Runnable onMark();
    }
}
