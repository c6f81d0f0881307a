/*
 * Supplies grid items for read and edit mode, and says which mode applies now.
 */
package unnamed;

import java.util.ArrayList;

// 网格条目来源
public interface ReadEditItemSource {
    boolean isReadMode();

    ArrayList<MenuItem> getReadItems();

    ArrayList<MenuItem> getEditItems();
}
