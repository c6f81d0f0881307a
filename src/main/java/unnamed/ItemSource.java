/*
 * Supplies the list of MenuItem entries a menu is built from.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemSource {
    ArrayList<MenuItem> getItems();
}
