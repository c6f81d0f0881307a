/*
 * Load step that does no reading of its own: open marks it done, invalidates the sheet's render
 * cache and makes its index the active sheet in the view state. It never prepares or seeks ranges,
 * so the scheduler never switches to it or scrolls for it on selection.
 */
package unnamed;

import java.io.IOException;

public final class PrimaryLoadTask implements LoadTask {
    private SheetContext cache;
    private WorkbookContext host;
    private int sheetIndex;
    private boolean done;
    private boolean refresh;

    public PrimaryLoadTask(SheetContext sheetCache, String sheetName, WorkbookContext host, int sheetIndex) {
        this.cache = sheetCache;
        // The sheet gets load state 2 as soon as the task exists, before open runs.
        this.cache.setLoadState((byte)2);
        this.host = host;
        this.sheetIndex = sheetIndex;
        this.done = false;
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
        done = true;
        // Refresh is set by the scheduler's activate; only then is the host's row limit set to
        // 128.
        if (refresh) {
            host.setRowLimit(128);
        }
        cache.getRenderCache().invalidate();
        host.getViewState().setActiveSheetIndex(sheetIndex);
    }
}
