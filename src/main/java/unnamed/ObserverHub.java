/*
 * Static entry point to one shared registry of path observers keyed by their id. Registering an
 * observer replaces any earlier one with the same id, and a null observer throws. notifyObservers
 * passes a path list to the one observer registered for that id and does nothing when there is
 * none.
 */
package unnamed;

import java.util.List;

public final class ObserverHub {
    private static ObserverRegistry registry = new ObserverRegistry();

    public static void notifyObservers(int i, List<PathItem> list) {
        PathObserver pathobserver = registry.observers.get(i);
        if(pathobserver != null)
            pathobserver.onPathsChanged(list);
    }

    public static void registerObserver(PathObserver pathobserver) {
        ObserverRegistry observerregistry = registry;
        if(pathobserver == null)
            throw new NullPointerException("observer == null");
        synchronized(observerregistry) {
            observerregistry.observers.put(pathobserver.getId(), pathobserver);
        }
    }

    public static void unregisterObserver(int i) {
        registry.removeObserver(i);
    }
}
