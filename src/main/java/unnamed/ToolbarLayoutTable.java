/*
 * Supplies a fixed table of view ids that describes how the Writer toolbar's views nest, for the
 * LayoutProvider interface. ReadModeBar passes a new instance to its ToolbarBase superclass from
 * both of its constructors. The table is built once, in the static initializer when the class
 * loads, and every instance returns that same array. The other toolbar classes look views up by
 * ids that appear as rows here: ToolbarButtons uses the screen-lock slot ids, ToolPanelSwitcher
 * uses the tab group ids, and ReadModeBar uses the bottom bar and the two divider ids.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;

/**
 * Each row is {id, id or 0, id of another row or 0, 0/1/2}. The third column names a row's
 * first-column id, so the rows form a tree rooted at the only row whose third column is 0.
 */
public final class ToolbarLayoutTable implements LayoutProvider {

    /**
     * Static, so one table serves the whole process rather than one per instance. The static block
     * is the only code here that assigns it.
     */
    private static int[][] layoutTable;

    /**
     * Returns the shared static array itself, so any change made by a caller affects every
     * instance.
     */
    @Override
    public final int[][] getLayoutTable() {
        // The static block finishes before any instance can exist, so this is already filled when
        // called. For example, the two ReadModeBar constructors each create their own
        // ToolbarLayoutTable but get back the same array. Only four rows use 2 in the last column:
        // the balloon divider, spell-check divider, search group and spell group. All four hang
        // under writer_toolbar_main and share one second-column value. ReadModeBar fetches the two
        // divider rows by id in getBalloonDivider and getSpellCheckDivider. Its getBarView fetches
        // writer_tool_bottom_bar, which is the parent of writer_toolbar_panel_host and so the
        // ancestor of every tool group.
        return layoutTable;
    }

    static {
        // Rows are not ordered parent-first: the row for print_sheet_spinner points at
        // writer_tool_layer_0, whose own row comes after it. The second column is 0 exactly where
        // the last column is 1. The slot ids used by ToolbarButtons hang under writer_tool_screenbtn,
        // and the group ids used by ToolPanelSwitcher hang under writer_toolbar_panel_host.
        layoutTable = new int[][] {
                {
                 R.id.writer_toolbar_root, 0, 0, 0
                },
                {
                 R.id.anim_framelayout, 2130903863, R.id.writer_toolbar_root, 0
                },
                {
                 R.id.writer_tool_layout, 2130903969, R.id.writer_toolbar_root, 0
                },
                {
                 R.id.writer_tool_layout_layer_1, 0, R.id.writer_tool_layout, 1
                },
                {
                 R.id.writer_tool_layout_layer_3, 0, R.id.writer_tool_layout, 1
                },
                {
                 R.id.writer_tool_layout_inner, 0, R.id.writer_tool_layout, 1
                },
                {
                 R.id.circle_progressbar, 0, R.id.writer_tool_layout, 1
                },
                {
                 R.id.writer_tool_screenbtn, 2130903970, R.id.writer_tool_layout_layer_1, 0
                },
                {
                 R.id.writer_screenlock_state_1, 0, R.id.writer_tool_screenbtn, 1
                },
                {
                 R.id.writer_screenlock, 0, R.id.writer_tool_screenbtn, 1
                },
                {
                 R.id.writer_screenlock_state_3, 0, R.id.writer_tool_screenbtn, 1
                },
                {
                 R.id.writer_screenlock_lb, 0, R.id.writer_tool_screenbtn, 1
                },
                {
                 R.id.writer_screenlock_state_2, 0, R.id.writer_tool_screenbtn, 1
                },
                {
                 R.id.writer_screenlock_rb, 0, R.id.writer_tool_screenbtn, 1
                },
                {
                 R.id.writer_screenlock_state_4, 0, R.id.writer_tool_screenbtn, 1
                },
                {
                 R.id.writer_screenlock_lt, 0, R.id.writer_tool_screenbtn, 1
                },
                {
                 R.id.find_searchbtn_panel, 2130903945, R.id.writer_tool_layout_layer_1, 0
                },
                {
                 R.id.searchbackward, 0, R.id.find_searchbtn_panel, 1
                },
                {
                 R.id.searchforward, 0, R.id.find_searchbtn_panel, 1
                },
                {
                 R.id.slide, 2130903968, R.id.writer_tool_layout_layer_3, 0
                },
                {
                 R.id.public_image_banner_layout, 0, R.id.slide, 1
                },
                {
                 R.id.print_sheet_spinner, 0, R.id.writer_tool_layer_0, 1
                },
                {
                 R.id.writer_tool_layer_0, 0, R.id.writer_tool_layout, 1
                },
                {
                 R.id.border_ruler_view, 0, R.id.writer_tool_layer_0, 1
                },
                {
                 R.id.writer_tool_top, 0, R.id.writer_tool_layer_0, 1
                },
                {
                 R.id.writer_tool_top_layout, 0, R.id.writer_tool_layer_0, 1
                },
                {
                 R.id.writer_tool_bottom_bar, 0, R.id.writer_tool_layer_0, 1
                },
                {
                 R.id.writer_toolbar_panel_host, 2130903882, R.id.writer_tool_bottom_bar, 0
                },
                {
                 R.id.writer_toolbar_file_group, 2130903885, R.id.writer_toolbar_panel_host, 0
                },
                {
                 R.id.writer_fold_group_view, 2130903884, R.id.writer_toolbar_panel_host, 0
                },
                {
                 R.id.writer_toolbar_insert_group, 2130903890, R.id.writer_toolbar_panel_host, 0
                },
                {
                 R.id.writer_toolbar_review_group, 2130903887, R.id.writer_toolbar_panel_host, 0
                },
                {
                 R.id.writer_toolbar_view_group, 2130903889, R.id.writer_toolbar_panel_host, 0
                },
                {
                 R.id.writer_share_view, 2130903949, R.id.writer_tool_top, 0
                },
                {
                 R.id.public_zoom_view, 2130903833, R.id.writer_tool_top, 0
                },
                {
                 R.id.writer_search_view, 2130903944, R.id.writer_tool_top, 0
                },
                {
                 R.id.writer_toolbar_table_group, 2130903896, R.id.writer_tool_top, 0
                },
                {
                 R.id.writer_table_attribute_pad, 2130903957, R.id.writer_tool_top, 0
                },
                {
                 R.id.public_clip_view, 2130903762, R.id.writer_tool_top, 0
                },
                {
                 R.id.writer_toolbar_main, 0, R.id.writer_tool_layer_0, 1
                },
                {
                 R.id.writer_balloon_divider, 2130903892, R.id.writer_toolbar_main, 2
                },
                {
                 R.id.writer_spellcheck_divider, 2130903892, R.id.writer_toolbar_main, 2
                },
                {
                 R.id.writer_toolbar_search_group, 2130903892, R.id.writer_toolbar_main, 2
                },
                {
                 R.id.writer_searchtab_layout, 0, R.id.writer_toolbar_search_group, 1
                },
                {
                 R.id.writer_toolbar_spell_group, 2130903892, R.id.writer_toolbar_main, 2
                },
                {
                 R.id.writer_tool_layout_main, 0, R.id.writer_toolbar_main, 1
                },
                {
                 R.id.text_editor_holder, 0, R.id.writer_tool_layout_main, 1
                },
                {
                 R.id.writer_spellcheckview, 2130903954, R.id.writer_tool_layout_main, 0
                },
                {
                 R.id.writer_toolbar_bookmark_group, 2130903864, R.id.writer_tool_layout_main, 0
                },
                {
                 R.id.writer_toolbar_bookmark_item, 0, R.id.writer_toolbar_bookmark_group, 1
                }
        };
    }
}
