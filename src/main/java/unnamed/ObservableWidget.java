/*
 * Marker interface that adds no members beyond those inherited from Disposable.
 */
package unnamed;

public interface ObservableWidget extends Disposable {
    
}
