package unnamed;

/**
 * The span of rows that hold cells in the active sheet, which bounds the scans over a selection
 * of whole rows; a bound is -1 when the sheet has no cells.
 */
public interface SelectionInfo {
    int getStartRow();

    int getEndRow();
}
