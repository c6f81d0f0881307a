/*
 * Holds observers in a SparseArray keyed by id. Removal is synchronized on the registry, the same
 * lock ObserverHub takes when adding.
 */
package unnamed;

import android.util.SparseArray;

public final class ObserverRegistry {
	
	SparseArray<PathObserver> observers = new SparseArray<PathObserver>();
	
    public synchronized void removeObserver(int i) {
        observers.remove(i);
    }

}
