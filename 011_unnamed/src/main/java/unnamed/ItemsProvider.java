package unnamed;

import java.util.List;

/**
 * Supplies the grid items. TextImageGridPanel3 reads them once, in its constructor.
 */
public interface ItemsProvider {

    List<MenuItem> getItems();
}
