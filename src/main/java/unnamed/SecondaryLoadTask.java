/*
 * Load step matching PrimaryLoadTask except that it tags the sheet with load state 1. open marks
 * it done, refreshes the render cache and activates the sheet's index; isDone and isFinished both
 * read the same flag, which starts false by field default.
 */
package unnamed;

import java.io.IOException;

public final class SecondaryLoadTask implements LoadTask {
    private boolean done;
    private SheetContext cache;
    private WorkbookContext host;
    private int sheetIndex;
    private boolean refresh;

    public SecondaryLoadTask(SheetContext sheetCache, String sheetName, WorkbookContext host, int sheetIndex) {
        this.cache = sheetCache;
        // The sheet is tagged with load state 1 at construction, before any open call.
        this.cache.setLoadState((byte)1);
        this.host = host;
        this.sheetIndex = sheetIndex;
        this.refresh = false;
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public final boolean isFinished() {
        return done;
    }

    @Override
    public final boolean prepareRange(int startRow, int endRow) throws IOException {
        return false;
    }

    @Override
    public final boolean seekRange(int startRow, int startCol) {
        return false;
    }

    @Override
    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public final void open() throws IOException {
        this.done = true;
        // Only a task opened through the scheduler's activate has refresh set and caps the host's
        // row limit at 128.
        if (this.refresh) {
            this.host.setRowLimit(128);
        }

        this.cache.getRenderCache().invalidate();
        this.host.getViewState().setActiveSheetIndex(this.sheetIndex);
    }
}
