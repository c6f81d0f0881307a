/*
 * Mode with id 0 for a search/goto session that saves the sheet selection on entry and restores it
 * on exit. The constructor registers listeners for Search_goto and Global_Mode_change, and release
 * unregisters them. enable saves the selection state, copies the selection into selectionCopy,
 * records the active index and starts a fresh SearchState over that copy. disable restores the
 * saved state and commits the book's transaction when editIndex is not -1.
 */
package unnamed;

public final class SearchGotoMode extends BaseMode {
    public SearchState pendingSearch;
    public SelectedRange selectionCopy;
    public int savedPosition;
    /**
     * -1 means no edit. enable resets it, and disable commits only for other values.
     */
    public int editIndex;
    public SelectedRange tempSelection;

    private SpreadsheetEventBus.EventListener gotoListener;
    private SpreadsheetEventBus.EventListener modeListener;

    public SearchGotoMode(Host host) {
        super(0, host);
        this.editIndex = -1;
        this.tempSelection = new SelectedRange();
        this.gotoListener = new SpreadsheetEventBus.EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                // Popping only when this mode is current keeps the event from closing another mode
                // pushed on top of it.
                if (ScrollManager.getInstance().getModeController().currentModeId() == SearchGotoMode.this.getModeId()) {
                    ScrollManager.getInstance().getModeController().pop();
                }
            }
        };
        this.modeListener = new SpreadsheetEventBus.EventListener() {
            @Override
            public final void onEvent(Object[] args) {
                if (ScrollManager.getInstance().getModeController().currentModeId() == SearchGotoMode.this.getModeId()) {
                    ScrollManager.getInstance().getModeController().pop();
                }
            }
        };
        this.selectionCopy = new SelectedRange();
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Search_goto, this.gotoListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_Mode_change, this.modeListener);
    }

    @Override
    public final void release() {
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Search_goto, this.gotoListener);
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Global_Mode_change, this.modeListener);
        this.tempSelection = null;
        this.pendingSearch = null;
        this.selectionCopy = null;
        super.release();
    }

    @Override
    public final void disable() {
        BookHolder bookHolder = this.host.getSheetGrid().bookRef.get();
        SelectionState selectionState = bookHolder.getBook().getSelectionState();
        // The selection is restored before super.disable posts the mode-off notification.
        selectionState.restore();
        if (this.editIndex != -1) {
            bookHolder.getBook().getTransaction().commit();
        }
        this.pendingSearch = null;
        super.disable();
    }

    @Override
    public final void enable(Object... args) {
        BookHolder bookHolder = this.host.getSheetGrid().bookRef.get();
        SelectionState selectionState = bookHolder.getBook().getSelectionState();
        selectionState.save();
        this.selectionCopy.set(bookHolder.getSelection());
        this.savedPosition = bookHolder.getActiveIndex();
        this.pendingSearch = new SearchState();
        this.pendingSearch.setRange(this.selectionCopy);
        this.editIndex = -1;
        ScrollManager.getInstance().refresh();
        // When the toolbar is shown, entering search first dismisses its dialog.
        if (AppState.showToolbar) {
            ToolbarDialogManager.getInstance().dismiss();
        }
        super.enable(args);
    }
}
