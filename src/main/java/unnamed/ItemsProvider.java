package unnamed;

import java.util.List;

/**
 * Supplies the grid items. ButtonGridPanel reads them once, in its constructor.
 */
public interface ItemsProvider {

    List<MenuItem> getItems();
}
