/*
 * Builds the second page of PagedPanel's pager: a fixed grid of eight menu items and eight view
 * wrappers found by the same drawable ids, with no commands registered. GridPanel turns the list
 * from createItems into the grid on the first getContentView, and cacheChildViews does nothing
 * until then. PagedPanel sets its pager height from this panel's getHeight, so the measured height
 * of these eight items sets the height of all three pages.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class SecondaryGridPanel extends GridPanel implements PanelTabController.PanelTab {
    /**
     * Uses GridPanel's PagedPanel constructor, so this page belongs to PagedPanel and not to
     * PanelTabController.
     */
    public SecondaryGridPanel(Context context, PanelEnvironment environment, PagedPanel panel) {
        super(context, environment, panel);
    }

    /**
     * Empty, so this panel registers no command for any of its drawable ids.
     */
    @Override
    public void registerCommands() {}

    @Override
    public void cacheChildViews() {
        // Views are found by the drawable ids used in createItems, so both lists must use the same
        // ids. Does nothing before the grid exists.
        if(itemGrid != null) {
            // Cleared first, so a repeated call replaces the wrappers instead of appending.
            viewWrappers.clear();
            // Eight wrappers, one for each item, in a different order from the grid.
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_copy_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_format_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_delete_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_pictures_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_shape_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.comp_share_files_share)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_export_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_movie_normal)));
        }
    }

    @Override
    public List<MenuItem> createItems() {
        // Created on first use and kept in GridPanel's items field, which getContentView hands to
        // the grid.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Fixed item list, cleared on each call so it never holds duplicates. There is no cloud
        // paste, cut or select entry here.
        items.clear();
        // The order of these adds is the grid order: copy, format paint, delete, export, movie,
        // pictures, shape, share.
        items.add(new MenuItem(R.string.et_mainmenu_copy, R.drawable.v10_phone_panel_icons_copy_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_formatpaint, R.drawable.v10_phone_panel_icons_format_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_delete, R.drawable.v10_phone_panel_icons_delete_normal, this));
        items.add(new MenuItem(R.string.public_export, R.drawable.v10_phone_panel_icons_export_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_indert_movie, R.drawable.v10_phone_panel_icons_movie_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_inert_pictures, R.drawable.v10_phone_panel_icons_pictures_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_inert_shape, R.drawable.v10_phone_panel_icons_shape_normal, this));
        items.add(new MenuItem(R.string.et_shareplay, R.drawable.comp_share_files_share, this));
        // Each call returns the same list object, refilled in place.
        return items;
    }
}
