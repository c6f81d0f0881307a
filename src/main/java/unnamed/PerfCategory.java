/*
 * Timing categories, each with a display tag and a tracked flag. The one-argument constructor
 * marks a category tracked, so every constant here is tracked. PerfCounters sizes its counter
 * array from values() and indexes it by ordinal.
 */
package unnamed;

public enum PerfCategory {
    FMT_ALL("Format Total Time"),
    OD_DRAW("OutputDevice Draw"),
    FUTURE_TO_BMP("FuturePic toBitmap"),
    DRAW_SP("OD Draw Shape"),
    OD_DRAW_RT("OD Draw Rect"),
    RNDR_TC_SELF("Render Table Cell Self"),
    OD_POP("OD Pop"),
    OD_PUSH("OD Push"),
    SEL_NDS("Node Matcher"),
    LST_INS_BEF_HDR("List2 insert befor header"),
    LST_APPEND("List2 append"),
    LST_INS_AFT("List2 insert after"),
    LST_INS_BEF("List2 insert before"),
    CREATE_FMT_CTX("Create Format Context"),
    CORE_TOTAL_TIME("Imp fmt and rndr"),
    READ_SLD("Read slide"),
    FMT_SLD("Format slide"),
    RNDR_SLD("Render slide");
    /**
     * Shorthand that marks the category as tracked.
     */
    PerfCategory(String tag) {
        this(tag, true);
    }
    PerfCategory(String tag, boolean tracked) {
        this.tag = tag;
        this.tracked = tracked;
    }
    public boolean isTracked() {
        return tracked;
    }
    public String getTag() {
        return tag;
    }
    private String tag;
    private boolean tracked;
}
