/*
 * Holds observers in a synchronized list that ignores duplicates; subclasses call notifyObservers
 * after a change, and every observer runs on the calling thread.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import java.util.ArrayList;
import java.util.List;

/** A source of progress that tells its observers of each change. */
public abstract class ProgressObservable {

    public interface ProgressObserver {
        void onProgressChanged(ProgressObservable observable);
    }

    private final List<ProgressObserver> observers = new ArrayList<ProgressObserver>();

    public synchronized void addObserver(ProgressObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(ProgressObserver observer) {
        observers.remove(observer);
    }

    protected void notifyObservers() {
        ProgressObserver[] copy;
        synchronized (this) {
            // Copying under the lock and calling outside it lets observers add or remove observers
            // mid-callback without a ConcurrentModificationException.
            copy = observers.toArray(new ProgressObserver[observers.size()]);
        }
        for (ProgressObserver observer : copy) {
            observer.onProgressChanged(this);
        }
    }
}
