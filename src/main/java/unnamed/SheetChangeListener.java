package unnamed;

/**
 * Hears changes to a workbook's list of sheets.
 */
public interface SheetChangeListener {
    void onActiveSheetChanged();

    /** Sheets were added, removed, renamed or hidden. */
    void onSheetsChanged();

    void onSheetsCleared();

    void onSheetsReordered();
}
