/*
 * Holds the six toolbar tab keys as an ordered array and maps each key to a string resource id.
 * The static initializer fills the map once, when the class loads.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import java.util.HashMap;

public final class ToolbarTabIds {

    public static final String[] TAB_NAMES = {
        "et_file", "et_scan", "et_edit", "et_cells",
        "et_insert", "et_data"
    };

    /**
     * Iterating this HashMap does not follow TAB_NAMES order; use TAB_NAMES wherever order
     * matters.
     */
    public static HashMap<String, Integer> TAB_ID_MAP = new HashMap<String, Integer>();

    static {
        TAB_ID_MAP.put("et_file", R.string.public_file);
        TAB_ID_MAP.put("et_edit", R.string.ss_toolbar_menu_edit);
        TAB_ID_MAP.put("et_scan", R.string.ss_toolbar_menu_view);
        TAB_ID_MAP.put("et_cells", R.string.ss_toolbar_menu_cells);
        TAB_ID_MAP.put("et_insert", R.string.ss_toolbar_menu_insert);
        TAB_ID_MAP.put("et_data", R.string.ss_toolbar_menu_data);
    }
}
