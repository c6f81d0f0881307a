package unnamed;

import android.widget.ImageView;

import cn.norvavio.moffice.spreadsheet.control.toolbar.MenuItemLayout;

import java.util.HashMap;

/**
 * The toolbar's row of tabs: each tab's view by tag, the open tab (curTag) and the one open
 * before the toolbar was dismissed (lastTag), and the fold image shown in landscape.
 */
public final class MenuBar {
    public final HashMap<String, MenuItemLayout> menuItems = new HashMap<String, MenuItemLayout>();
    public final ImageView foldImageView;
    public String curTag;
    public String lastTag;

    public MenuBar(ImageView foldImageView) {
        this.foldImageView = foldImageView;
    }

    /** A click on the open tab folds the toolbar away; true says so. */
    public boolean handleTagClick(String tag) {
        return tag != null && tag.equals(curTag);
    }
}
