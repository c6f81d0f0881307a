package unnamed;

import java.util.HashMap;

public final class ToolbarTabIds {

    /**
     * Same six names as the keys of TAB_ID_MAP. That map is a HashMap, so iterate this array when
     * order matters.
     */
    public static final String[] TAB_NAMES = {
        "et_file", "et_scan", "et_edit", "et_cells",
        "et_insert", "et_data"
    };

    /**
     * Public and not final. A name missing from the map looks up as null, which throws if unboxed
     * to int.
     */
    public static HashMap<String, Integer> TAB_ID_MAP = new HashMap<String, Integer>();

    static {
        TAB_ID_MAP.put("et_file", 2131102054);
        TAB_ID_MAP.put("et_edit", 2131101360);
        TAB_ID_MAP.put("et_scan", 2131101359);
        TAB_ID_MAP.put("et_cells", 2131101362);
        TAB_ID_MAP.put("et_insert", 2131101363);
        TAB_ID_MAP.put("et_data", 2131101364);
    }
}
