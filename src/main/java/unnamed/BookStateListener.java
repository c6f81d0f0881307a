package unnamed;

/**
 * The stages of opening a book, in order: the workbook is set, then its workspace, then the
 * active sheet; pages report as they finish loading.
 */
public interface BookStateListener {
    void onExcelSet(SheetController workbook);

    void onWorkspaceSet();

    void onSheetSet();

    void onPageLoaded(int page);
}
