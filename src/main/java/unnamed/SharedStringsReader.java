/*
 * Loads rows of a part into a RowBuffer either at once or in pieces. load parses streams with at
 * most 16384 available bytes directly; larger ones are copied to a temporary file and indexed by
 * the native reader, which calls back addStringItem and setUniqueCount to record row spans. After
 * that, loadRange pulls in the spans needed up to a row and loadRemaining pulls in the rest, each
 * passing loadedCount as the offset so new rows follow those already loaded. isValid tells the
 * caller whether either path succeeded.
 */
package unnamed;

import cn.norvavio.moss.xpxml.reader.cpp.CppStringsInteraction;
import cn.norvavio.moss.xpxml.reader.cpp.CppXmlReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SharedStringsReader implements CppStringsInteraction {
    private String filePath;
    private int loadedCount;
    private int uniqueCount;
    private WorkbookContext host;
    private boolean valid;
    private List<StringItemRange> stringRanges;

    public SharedStringsReader(WorkbookContext host) {
        this.loadedCount = 0;
        this.uniqueCount = 0;
        this.host = host;
        this.valid = false;
        this.stringRanges = new ArrayList<>();
    }

    /**
     * Walks unconsumed spans in list order. The first must start at or before rowStart or nothing
     * loads; later spans are merged while they still start at or before rowStart. Example: spans
     * starting at 0 (consumed), 100, 200 and 300 with rowStart 250 merge the spans at 100 and 200
     * and parse from the first one's firstRow to the second one's lastRow, leaving the span at
     * 300.
     */
    public final void loadRange(int rowStart, RowBuffer rowBuffer) throws IOException {
        if (this.stringRanges.size() != 0) {
            int start = -1;
            int end = -1;

            for (StringItemRange range : this.stringRanges) {
                if (range.consumed) {
                    continue;
                }
                if (start == -1) {
                    if (rowStart >= range.startIndex) {
                        start = range.firstRow;
                        end = range.lastRow;
                        range.consumed = true;
                        continue;
                    }
                    return;
                }
                if (rowStart < range.startIndex) {
                    break;
                }
                end = range.lastRow;
                range.consumed = true;
            }

            // The items list is given to the buffer before the parse and then handed to the row
            // loader at offset loadedCount, which then grows by the rows loaded.
            if (start != -1 && end != -1) {
                List<StringItem> items = new ArrayList<>();
                rowBuffer.drainTo(items);
                XmlParsing.parse(this.filePath, start, end, rowBuffer, false);
                this.host.getBookContext().getRowLoader().loadRows(items.iterator(), this.loadedCount, this.uniqueCount);
                this.loadedCount += items.size();
            }
        }
    }

    /**
     * Parses from the first unconsumed span's firstRow to the last span's lastRow in one pass,
     * then drops all spans so later calls load nothing.
     */
    public final void loadRemaining(RowBuffer rowBuffer) throws IOException {
        if (this.stringRanges.size() != 0) {
            int start = -1;

            for (StringItemRange range : this.stringRanges) {
                if (!range.consumed) {
                    start = range.firstRow;
                    break;
                }
            }

            if (start != -1) {
                int end = this.stringRanges.get(this.stringRanges.size() - 1).lastRow;
                List<StringItem> items = new ArrayList<>();
                rowBuffer.drainTo(items);
                XmlParsing.parse(this.filePath, start, end, rowBuffer, false);
                this.host.getBookContext().getRowLoader().loadRows(items.iterator(), this.loadedCount, this.uniqueCount);
                this.loadedCount += items.size();
            }

            this.stringRanges.clear();
        }
    }

    public final void load(InputStream stream, RowBuffer rowBuffer) throws IOException {
        // Small parts are parsed at once; larger ones are indexed natively and loaded in ranges.
        if (stream.available() <= 16384) {
            List<StringItem> items = new ArrayList<>();
            rowBuffer.drainTo(items);
            XmlParsing.parse(stream, rowBuffer);
            this.host.getBookContext().getRowLoader().loadRows(items.iterator(), 0, rowBuffer.getTotalRows());
            // No spans are recorded on this path, so later loadRange and loadRemaining calls do
            // nothing.
            this.valid = true;
        } else {
            File tempFile = XmlParsing.copyToTempFile(stream);
            // The native indexer reports spans through this object's callbacks while it runs; only
            // a 0 result marks the reader valid and keeps the temp file path.
            if (CppXmlReader.getStringsIndex(tempFile.getAbsolutePath(), this) == 0) {
                this.valid = true;
                this.filePath = tempFile.getAbsolutePath();
                if (this.stringRanges.size() > 0) {
                    // The first span is loaded at once and marked consumed, so loadRange starts
                    // from the second.
                    StringItemRange range = this.stringRanges.get(0);
                    range.consumed = true;
                    List<StringItem> items = new ArrayList<>();
                    rowBuffer.drainTo(items);
                    XmlParsing.parse(this.filePath, range.firstRow, range.lastRow, rowBuffer, false);
                    this.host.getBookContext().getRowLoader().loadRows(items.iterator(), 0, this.uniqueCount);
                    this.loadedCount += items.size();
                }
            }
        }
    }

    public final void addStringItem(int startIndex, int endIndex, int firstRow, int lastRow) {
        this.stringRanges.add(new StringItemRange(startIndex, endIndex, firstRow, lastRow));
    }

    public final boolean isValid() {
        return this.valid;
    }

    public final void setCount(int count) {
    }

    public final void setUniqueCount(int count) {
        this.uniqueCount = count;
    }
}
