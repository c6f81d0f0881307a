package unnamed;

import java.util.HashSet;

/**
 * The ids of panel items whose commands leave the tool panel on screen (a toggle shows its new
 * state there), as the hub marks them when such a command is registered.
 */
public final class ItemFlags {
    private static final HashSet<Integer> toolbarItems = new HashSet<Integer>();

    private ItemFlags() {
    }

    public static synchronized void setToolbarItem(int id) {
        toolbarItems.add(id);
    }

    public static synchronized boolean isToolbarItem(int id) {
        return toolbarItems.contains(id);
    }
}
