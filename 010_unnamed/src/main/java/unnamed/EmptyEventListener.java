package unnamed;

/**
 * No-op base for both listener interfaces. onBookSaved and onPageLoaded are final, so
 * subclasses cannot override them.
 */
public class EmptyEventListener implements BookListener, BookStateListener {
    @Override
    public void onBookUnloaded() {}
    @Override
    public void onBookLoaded() {}
    @Override
    public final void onBookSaved() {}
    @Override
    public void onBookClosed() {}
    @Override
    public void onExcelSet(SheetController oldController) {}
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
}
