/*
 * Keeps one LoadTask per sheet and decides which one to open next. currentSheet is shared by all
 * methods: selectAt and onSelect move it to the sheet the user touched, and runTasks and drain
 * prefer that sheet's task until it finishes, then fall back to any unfinished task. runTasks
 * keeps opening tasks until none is selected, so each open call must eventually make its task
 * finished or done.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LoadTaskScheduler {
    private WorkbookContext host;
    private SheetContext currentSheet;
    private Map<SheetContext, LoadTask> tasks;
    private boolean pendingSwitch;

    public LoadTaskScheduler(WorkbookContext host) {
        this.host = host;
        this.currentSheet = null;
        this.tasks = new HashMap<>();
        this.pendingSwitch = false;
    }

    /**
     * Returns the current sheet's task unless it is finished, else the first unfinished task in
     * HashMap order, which is not fixed. The result is null only when every task is finished,
     * because the null assignment is reached only for finished tasks.
     */
    private LoadTask nextTask() {
        LoadTask selectedTask = tasks.get(currentSheet);
        if (selectedTask.isFinished()) {
            Iterator<LoadTask> taskIterator = tasks.values().iterator();

            while (taskIterator.hasNext()) {
                LoadTask value = taskIterator.next();
                if (!value.isFinished()) {
                    selectedTask = value;
                    break;
                }

                selectedTask = null;
            }
        }

        return selectedTask;
    }

    /**
     * One task per sheet; registering the same sheet again replaces its task.
     */
    public final void register(SheetContext sheetCache, LoadTask loadTask) {
        this.tasks.put(sheetCache, loadTask);
    }

    public final void runTasks() throws IOException {
        LoadTask selectedTask;
        boolean success;
        do {
            // A pending switch from selectAt forces the current sheet's task to open once, even if
            // it is finished, and is cleared so the next pass selects normally.
            if (this.pendingSwitch) {
                selectedTask = this.tasks.get(this.currentSheet);
                this.pendingSwitch = false;
            } else {
                selectedTask = this.nextTask();
                // With every task finished, the current sheet's task is still reopened unless it
                // is done; otherwise the first task not yet done is taken, and null ends the loop.
                if (selectedTask == null) {
                    selectedTask = this.tasks.get(this.currentSheet);
                    if (selectedTask.isDone()) {
                        Iterator<LoadTask> iterator = this.tasks.values().iterator();

                        while (iterator.hasNext()) {
                            LoadTask value = iterator.next();
                            if (!value.isDone()) {
                                selectedTask = value;
                                break;
                            }

                            selectedTask = null;
                        }
                    }
                }
            }

            success = selectedTask != null;
            if (success) {
                selectedTask.open();
            }
        } while (success);

    }

    /**
     * Defaults to the book's first sheet when nothing was selected. Refresh is set before open
     * because the shown task types apply the 128-row limit only when it is set.
     */
    public final void activate() throws IOException {
        if (this.currentSheet == null) {
            this.currentSheet = this.host.getBookContext().getSheet(0);
        }

        LoadTask loadTask = this.tasks.get(this.currentSheet);
        if (loadTask != null) {
            loadTask.setRefresh(true);
            loadTask.open();
        }

    }

    /**
     * Chunked readers that are done render their cache before the map is emptied.
     */
    public final void release() {
        Iterator<LoadTask> iterator = this.tasks.values().iterator();

        while (iterator.hasNext()) {
            LoadTask task = iterator.next();
            if (task instanceof ChunkedSheetReader) {
                ChunkedSheetReader reader = (ChunkedSheetReader) task;
                if (reader != null && reader.isDone()) {
                    reader.renderCache();
                }
            }
        }

        this.tasks.clear();
    }

    /**
     * Opens tasks chosen by nextTask until all are finished; unlike runTasks it ignores a pending
     * switch and never falls back to tasks that are finished but not done.
     */
    public final void drain() throws IOException {
        LoadTask task;
        for (; (task = this.nextTask()) != null; task.open()) {
        }

    }

    /**
     * Ignores unknown or done sheets. Otherwise the sheet becomes current, and seekRange's answer
     * decides whether the next runTasks pass must open this task first.
     */
    public final void selectAt(SheetContext sheet, int row, int column) {
        LoadTask loadTask = this.tasks.get(sheet);
        if (loadTask != null && !loadTask.isDone()) {
            this.currentSheet = sheet;
            this.pendingSwitch = loadTask.seekRange(row, column);
        }
    }

    /**
     * Like selectAt, but the task prepares the range now; only when it reports true is the active
     * sheet's viewport scrolled. The active sheet's task is cast to ChunkedSheetReader, so it must
     * be one.
     */
    public final void onSelect(SheetContext sheet, int row, int column) throws IOException {
        LoadTask loadTask = this.tasks.get(sheet);
        if (loadTask != null && !loadTask.isDone()) {
            this.currentSheet = sheet;
            if (loadTask.prepareRange(row, column)) {
                BookContext book = this.host.getBookContext();
                int sheetIndex = ActiveSheetFinder.findActiveIndex(book);
                if (sheetIndex != -1) {
                    SheetContext activeSheet = book.getSheet(sheetIndex);
                    LoadTask silent = this.tasks.get(activeSheet);
                    if (silent != null) {
                        ChunkedSheetReader reader = (ChunkedSheetReader)silent;
                        if (reader != null) {
                            // Two 16-bit values packed into one int.
                            int packed = reader.getRowOffset(activeSheet.getSelection().getActiveCell());
                            // Example: packed 0x00C80064 gives top 100 and bottom 200, so rows 100
                            // to 200 become visible; equal or reversed bounds leave the viewport
                            // alone.
                            int top = packed & 0xffff;
                            int bottom = packed >> 16 & 0xffff;
                            if (top < bottom) {
                                activeSheet.getViewport().getScroller().setVisibleRange(top, bottom);
                            }
                        }
                    }
                }
            }

        }
    }

    public final void setCurrentSheet(SheetContext sheet) {
        this.currentSheet = sheet;
    }
}
