/*
 * Receives path lists; getId is the key the observer registry stores it under, one observer per
 * id.
 */
package unnamed;

import java.util.List;

public interface PathObserver {
	
    int getId();
    
    void onPathsChanged(List<PathItem> list);

}
