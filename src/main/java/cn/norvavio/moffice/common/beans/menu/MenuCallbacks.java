package cn.norvavio.moffice.common.beans.menu;

/**
 * Callbacks of the tool-bar menus.
 */
public final class MenuCallbacks {

    /** Told when an item of a menu is clicked. */
    public interface MenuItemListener {
        void onMenuItemClick();
    }

    private MenuCallbacks() {
    }
}
