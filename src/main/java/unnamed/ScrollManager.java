package unnamed;

import android.graphics.Rect;

/**
 * The grid session of the open workbook: the key dispatcher for its active cell, the mode
 * stack, and redraws of its view. It follows the workbook through the load stages, from the
 * first getInstance until destroy.
 */
public final class ScrollManager implements BookStateListener {
    private static ScrollManager instance;

    private SheetController controller;
    private KeyDispatcher keyDispatcher;
    private ModeController modeController;
    private SheetGrid sheetGrid;

    public static synchronized ScrollManager getInstance() {
        if (instance == null) {
            instance = new ScrollManager();
            BookContext.getInstance().getBookStateRegistry().addListener(instance);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            BookContext.getInstance().getBookStateRegistry().removeListener(instance);
            if (instance.modeController != null) {
                instance.modeController.destroy();
            }
            instance = null;
        }
    }

    @Override
    public void onExcelSet(SheetController workbook) {
        this.controller = workbook;
        this.keyDispatcher = new KeyDispatcher(workbook);
        // The modes work on the new workbook's view and on the grid of its shown sheet.
        if (this.modeController != null) {
            this.modeController.destroy();
        }
        final SheetGrid grid = new SheetGrid(workbook.getView());
        this.sheetGrid = grid;
        Host host = new Host(workbook.getView(), grid);
        this.modeController = new ModeControllerImpl(host);
        // The two-finger drag that inserts or deletes rows and columns runs on the grid's touches.
        if (workbook.getView() != null) {
            new CellDragOp(new GestureContext(host), host);
        }
        workbook.addListener(new SheetChangeListener() {
            @Override
            public void onActiveSheetChanged() {
                grid.bookRef.set(workbook.getActiveSheet());
            }

            @Override
            public void onSheetsChanged() {
            }

            @Override
            public void onSheetsCleared() {
            }

            @Override
            public void onSheetsReordered() {
            }
        });
    }

    @Override
    public void onWorkspaceSet() {
    }

    @Override
    public void onSheetSet() {
        sheetGrid.bookRef.set(controller.getActiveSheet());
        refresh();
    }

    @Override
    public void onPageLoaded(int page) {
    }

    /** The workbook the engine set, or null before one is set. */
    public SheetController getController() {
        return controller;
    }

    public KeyDispatcher getKeyDispatcher() {
        return keyDispatcher;
    }

    /** Scrolls the grid of the workbook set at the time of the call. */
    public GridScroller getScroller() {
        return scroller;
    }

    private final GridScroller scroller = new GridScroller();

    public ModeController getModeController() {
        return modeController;
    }

    public void setModeController(ModeController modeController) {
        this.modeController = modeController;
    }

    /** The cell's rectangle on the screen; an empty one before a workbook is set. */
    public CellLayout.CellBounds getCellBounds(int row, int col) {
        Rect bounds = new Rect();
        if (controller != null && controller.getView() != null) {
            bounds.set(controller.getView().cellRect(row, col));
            int[] location = new int[2];
            controller.getView().getLocationOnScreen(location);
            bounds.offset(location[0], location[1]);
        }
        return new CellLayout.CellBounds(bounds);
    }

    /** Redraws the grid; nothing before a workbook is set. */
    public void refresh() {
        if (controller != null && controller.getView() != null) {
            controller.getView().refresh();
        }
    }

    /** Takes the changes of a block of cells, such as rows or columns hidden, to the grid. */
    public interface RangeUpdater {
        void updateRange(CellRange range, int kind, boolean notify);
    }

    /** The grid is drawn whole, so any changed range redraws it. */
    private final RangeUpdater rangeUpdater = new RangeUpdater() {
        @Override
        public void updateRange(CellRange range, int kind, boolean notify) {
            refresh();
        }
    };

    public RangeUpdater getRangeUpdater() {
        return rangeUpdater;
    }

    public void refreshGridlines() {
        refresh();
    }

    public void refreshHighlight() {
        refresh();
    }
}
