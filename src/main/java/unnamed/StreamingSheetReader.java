/*
 * Loads the sheet part's rows into the book in batches. open first lets SharedStringsReader try to
 * load the part; when that fails, a SheetStreamParser fills a RowBuffer that shares pendingRows,
 * and suspendIfAhead pauses the parser once more rows than rowLimit are loaded or pending.
 * loadUpTo and loadNext later resume either the parser or the indexed reader and pass each new
 * batch to the row loader at offset loadedCount.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class StreamingSheetReader {
    private SheetStreamParser streamParser;
    private int rowLimit;
    private List<StringItem> pendingRows = null;
    private RowBuffer rowSink = null;
    private int loadedCount = 0;
    private WorkbookContext host;
    private SharedStringsReader sharedStrings;

    public StreamingSheetReader(WorkbookContext host) {
        this.host = host;
        this.pendingRows = new ArrayList<>();
        this.sharedStrings = new SharedStringsReader(host);
    }

    /**
     * Resumes without changing rowLimit, which after a suspension is 6553600, so the parser runs
     * far ahead before pausing again.
     */
    public final void loadNext() throws IOException {
        if (this.sharedStrings.isValid()) {
            this.sharedStrings.loadRemaining(this.rowSink);
        } else if (this.rowSink != null && !this.rowSink.isDone()) {
            this.pendingRows = new ArrayList<>();
            this.rowSink.drainTo(this.pendingRows);
            this.streamParser.resume();
            this.host.getBookContext().getRowLoader().loadRows(this.pendingRows.iterator(), this.loadedCount, this.rowSink.getTotalRows());
            this.loadedCount += this.pendingRows.size();
        }
    }

    public final void suspendIfAhead() {
        if (!this.sharedStrings.isValid()) {
            // Example: with rowLimit 128, 100 loaded and 29 pending give 129, which suspends the
            // parser and lifts the limit so it does not pause again until loadUpTo sets a new one.
            int totalLoaded = this.loadedCount + this.pendingRows.size();
            if (totalLoaded > this.rowLimit && this.streamParser != null) {
                this.streamParser.suspend();
                this.rowLimit = 6553600;
            }
        }
    }

    public final void open() throws IOException {
        this.rowLimit = 128;
        PackagePart sheetPart = this.host.getPackageSource().getSheetPart();
        if (sheetPart != null) {
            InputStream inputStream = sheetPart.getInputStream();
            this.rowSink = new RowBuffer(this.pendingRows, this.host.getBookContext(), this);
            this.sharedStrings.load(inputStream, this.rowSink);
            // The streaming parser runs only when SharedStringsReader could not load the part.
            if (!this.sharedStrings.isValid()) {
                // The stream may already be consumed; reopen it in that case.
                if (inputStream.available() == 0) {
                    inputStream.close();
                    inputStream = sheetPart.getInputStream();
                }

                this.streamParser = new SheetStreamParser(inputStream, this.rowSink, ParseOptions.defaultOptions());
                this.streamParser.setOptions(this.host.getViewState().getParseOptions());
                this.streamParser.run();
                int rowCount = this.rowSink.getTotalRows();
                // When the buffer reports no total, the count of rows collected so far is used
                // instead.
                if (rowCount == 0) {
                    rowCount = this.pendingRows.size();
                }

                this.host.getBookContext().getRowLoader().loadRows(this.pendingRows.iterator(), 0, rowCount);
                this.loadedCount += this.pendingRows.size();
            }

        }
    }

    public final void loadUpTo(int rowLimit) throws IOException {
        if (this.sharedStrings.isValid()) {
            this.sharedStrings.loadRange(rowLimit, this.rowSink);
        } else if (this.rowSink != null && !this.rowSink.isDone() && this.loadedCount < rowLimit) {
            this.rowLimit = rowLimit;
            this.pendingRows = new ArrayList<>();
            this.rowSink.drainTo(this.pendingRows);
            this.streamParser.resume();
            this.host.getBookContext().getRowLoader().loadRows(this.pendingRows.iterator(), this.loadedCount, this.rowSink.getTotalRows());
            this.loadedCount += this.pendingRows.size();
        }
    }
}
