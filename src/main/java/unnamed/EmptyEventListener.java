package unnamed;

/**
 * No-op base for both listener interfaces. onBookSaved and onPageLoaded are final, so
 * subclasses cannot override them.
 */
public class EmptyEventListener implements BookListener, BookStateListener {
    @Override
    public void onBookUnloaded() {}
    @Override
    public void onBookLoaded() { onLoadFinished(); }
    public void onLoadFinished() {}
    @Override
    public final void onBookSaved() {}
    @Override
    public void onBookClosed() {}
    @Override
    public void onExcelSet(SheetController oldController) { onModelChanged(oldController); }
    /** The engine handed in the workbook. */
    public void onModelChanged(SheetController controller) {}
    @Override
    public final void onPageLoaded(int state) {}
    @Override
    public void onBookHidden() {}
    @Override
    public void onBookShown() {}
    @Override
    public void onWorkspaceSet() {}
    @Override
    public void onSheetSet() {}
    /** Sheets were added, removed, moved, renamed or hidden. */
    public void onSheetsChanged() {}
    @Override
    public void onSheetAdded() { onSheetsChanged(); }
    @Override
    public void onSheetRemoved() { onSheetsChanged(); }
    @Override
    public void onSheetMoved() { onSheetsChanged(); }
    @Override
    public void onSheetRenamed() { onSheetsChanged(); }
    @Override
    public void onSheetHidden() { onSheetsChanged(); }
}
