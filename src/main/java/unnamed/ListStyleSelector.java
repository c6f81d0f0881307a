package unnamed;

/**
 * Implemented by the menu, the controller and the panel to show or apply a list style.
 */
public interface ListStyleSelector {

    /** 列表的不同类型 */
    enum ListStyle {
        Number /** 序号类型 */,
        Symbol /** 符号类型 */,
        Multi/** 多级类型 */,
        None /** 无序类型 */,
        Invalid /** invalid */
    }

    /**
     * The level indexes the style's row of choices, starting at 0.
     */
    void setStyle(ListStyle style, int level);
}
