/*
 * Builds the main grid page that PanelTabController holds as tabBarPanel: ten or eleven
 * text-and-icon menu items, commands registered on the host under the same drawable ids, and view
 * wrappers found by those ids. GridPanel turns the list from createItems into the grid on the
 * first getContentView, and cacheChildViews does nothing until that grid exists. The controller
 * puts this page in every page list and falls back to it in selectTab. On tablets, its measured
 * height plus the indicator height sets the content height.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MainGridPanel extends GridPanel implements PanelTabController.PanelTab {
    /**
     * Uses GridPanel's PanelTabController constructor, so this page belongs to that controller and
     * not to PagedPanel.
     */
    public MainGridPanel(Context context, PanelEnvironment environment, PanelTabController panel) {
        super(context, environment, panel);
    }

    @Override
    public void registerCommands() {
        // Commands are keyed by drawable id, the same ids that createItems gives its MenuItems.
        host.registerCommand(R.drawable.v10_phone_panel_icons_shape_normal, new PictureCommands.Primary(host));
        host.registerCommand(R.drawable.v10_phone_panel_icons_copy_normal, new ToggleCommand());
        host.registerCommand(R.drawable.v10_phone_panel_icons_cut_normal, new FeatureToolActions.FormatAction());
        // The paste drawable gets its command here even when createItems leaves out the cloud
        // paste item.
        host.registerCommand(R.drawable.v10_phone_panel_icons_paste_normal, new FeatureToolActions.AlignAction());
        host.registerCommand(R.drawable.v10_phone_panel_icons_format_normal, new FeatureToolActions.StyleAction());
        host.registerCommand(R.drawable.v10_phone_panel_icons_delete_normal, new DefaultCommand());
        host.registerCommand(R.drawable.v10_phone_panel_icons_export_normal, new ExportCommands.Item(host));
        host.registerCommand(R.drawable.v10_phone_panel_icons_select_normal, new SelectCommand());
        host.registerCommand(R.drawable.v10_phone_panel_icons_shape_normal, new PictureCommands.Secondary());
        host.registerCommand(R.drawable.v10_phone_panel_icons_pictures_normal, new PictureCommands.Tertiary());
        host.registerCommand(R.drawable.comp_share_files_share, new ShareCommand());
        host.registerCommand(R.drawable.v10_phone_panel_icons_movie_normal, new PictureCommands.Quaternary());
    }

    @Override
    public void cacheChildViews() {
        // Item views are looked up by the drawable id passed to their MenuItem, so these ids must
        // match createItems. Does nothing before the grid exists.
        if(itemGrid != null) {
            // Cleared first, so a repeated call replaces the wrappers instead of appending a
            // second set.
            viewWrappers.clear();
            // Ten wrappers, in a different order from the grid, one for each item other than the
            // optional paste item.
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_copy_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_format_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_delete_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_pictures_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_shape_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.comp_share_files_share)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_export_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_movie_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_cut_normal)));
            viewWrappers.add(new ViewWrapperImpl(itemGrid.findViewById(R.drawable.v10_phone_panel_icons_select_normal)));
        }
    }

    @Override
    public List<MenuItem> createItems() {
        // Created on first use and kept in GridPanel's items field, which getContentView hands to
        // the grid.
        if(items == null) {
            items = new ArrayList<>();
        }
        // The list is reused and cleared, so calling this again does not add duplicates.
        items.clear();

        // The order of these adds is the grid order. With cloud paste valid there are 11 items,
        // copy, cut, paste, then the eight below; otherwise there are 10.
        items.add(new MenuItem(R.string.et_mainmenu_copy, R.drawable.v10_phone_panel_icons_copy_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_cut, R.drawable.v10_phone_panel_icons_cut_normal, this));
        // Cloud paste is offered only when CloudClipManager reports valid right after a refresh,
        // so the item count can change between calls.
        CloudClipManager.refresh();
        if(CloudClipManager.isValid()) {
            items.add(new MenuItem(R.string.ss_mainmenu_cloud_paste, R.drawable.v10_phone_panel_icons_paste_normal, this));
        }
        items.add(new MenuItem(R.string.et_mainmenu_formatpaint, R.drawable.v10_phone_panel_icons_format_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_delete, R.drawable.v10_phone_panel_icons_delete_normal, this));
        items.add(new MenuItem(R.string.public_export, R.drawable.v10_phone_panel_icons_export_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_select_diff, R.drawable.v10_phone_panel_icons_select_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_indert_movie, R.drawable.v10_phone_panel_icons_movie_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_inert_pictures, R.drawable.v10_phone_panel_icons_pictures_normal, this));
        items.add(new MenuItem(R.string.et_mainmenu_inert_shape, R.drawable.v10_phone_panel_icons_shape_normal, this));
        items.add(new MenuItem(R.string.et_shareplay, R.drawable.comp_share_files_share, this));
        // Each call returns the same list object, so a caller holding an earlier result sees it
        // refilled.
        return items;
    }
}
