/*
 * Scans a slice of sheet XML bytes for row tags and groups rows into RowRange byte spans of about
 * 128 KB. scanHeader reads from startOffset until a range ends past rowLimit + 64, then moves
 * startOffset to where it stopped; scanRemaining reads from there to endOffset. TagScanner passes
 * tags from each 8 KB chunk to onBytes. onBytes mostly parses row numbers only for a block's first
 * and last rows and skips the rows between, which RowBlockCounter counts. Fields carry the open
 * range and pending row across calls.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the sheet data of a sheet file for row tags and groups
 * the rows into byte ranges.
 */
public final class SheetDataScanner implements ScanHandler 
    {
    
    private String filePath;
    private int startOffset = -1; // Begin offset of the data of worksheet.
    private int endOffset = -1;   // End offset of the data of worksheet.
    private int rowOffset;        // Actual byte offset.
    private int rowEndOffset;     // Ending byte offset after a row.
    /**
     * -1 means the current row's number was not parsed, so its end tag adds no range.
     */
    private int pendingRowStart;  // Row number of the current row.
    private RowBlockCounter blockCounter;
    private int rowLimit = 0;
    private List<RowRange> rowRanges;
    private TagScanner rowListener = null;
    private TagParser tokenizer;

    /** Whether a row range has been opened. */
    private boolean openRange = false;

    /**
     * Constructor.
     * @param filePath
     * @param startOffset
     * @param endOffset
     * @param rowLimit
     */
    public SheetDataScanner(String filePath, 
            int startOffset, int endOffset, int rowLimit) {
        this.filePath = filePath;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.rowLimit = rowLimit;
        this.rowRanges = new ArrayList<RowRange>();
    }
    
    public List<RowRange> getRowRanges() {
        return rowRanges;
    }

    /**
     * Scan the first rows of the sheet data.
     */
    public void scanHeader() throws IOException {
        openRange = false;
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        // The file must be at least endOffset bytes long, or scanning stops with an exception
        // before any read.
        int currentSize = (int) file.length();
        if (currentSize < this.endOffset) {
            file.close();
            throw new IllegalStateException("文件异常！");
        }
        file.seek(startOffset);
        // RowBlockCounter sees endOffset as the size, so rows within 8192 bytes of the end are
        // never skipped.
        this.blockCounter = new RowBlockCounter(this.endOffset);
        this.tokenizer = 
            new TagParser(ParseOptions.getDefault());
        byte[] chunk = new byte[8192];
        int position = this.startOffset;
        int remaining = endOffset - position;
        int maxSize = 8192;
        // Reads stop at endOffset: once remaining reaches zero, bufferSize is zero, read returns 0
        // and the loop ends.
        int bufferSize = maxSize > remaining ? remaining : maxSize;
        boolean stop = false;
        try {
            rowListener = new TagScanner(this);
            while (true) {
                int count = file.read(chunk, 0, bufferSize);
                if (count <= 0) {
                    break;
                }
                rowListener.scan(chunk, count, position);
                position += count;
                remaining = endOffset - position;
                bufferSize = maxSize > remaining ? remaining : maxSize;
                
                // Example: with rowLimit 0, the scan stops after the first chunk in which the last
                // range ends beyond row 64, and startOffset becomes that range's byte end so
                // scanRemaining resumes there.
                if (rowRanges.size() > 0) {
                    int k = rowRanges.size() - 1;
                    RowRange lastRange = rowRanges.get(k);
                    if (lastRange.rowEnd > this.rowLimit + 64) {
                        startOffset = lastRange.offsetEnd;
                        stop = true;
                        break;
                    }
                }
            }
            // Reaching endOffset moves startOffset past it, which makes scanRemaining return at
            // once.
            if (!stop) {
                startOffset = this.endOffset + 1;
            }
            rowListener = null;
        } finally {
            file.close();
        }
        // Stretch the last range to the resume point so no bytes between it and the next scan are
        // left out.
        if (rowRanges.size() > 0) {
            RowRange lastRange = rowRanges.get(rowRanges.size() - 1);
            if (lastRange.offsetEnd < this.startOffset) {
                lastRange.offsetEnd = this.startOffset;
            }
        }
    }
    
    /**
     * Read the end.
     */
    public void scanRemaining() throws IOException {
        if (endOffset <= startOffset) {
            return; // No remaining.
        }
        openRange = false;
        // The last range is kept open, so rows read next are skipped or merged into it instead of
        // starting a new range, only when the range before it already ends past rowLimit + 64.
        if (rowRanges.size() >= 2) {
            int k = rowRanges.size() - 1;
            RowRange lastRange = rowRanges.get(k);
            RowRange pre = rowRanges.get(k - 1);
            if (!lastRange.consumed 
                    && pre.rowEnd > this.rowLimit + 64) {
                openRange = true;
            }
        }
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        int currentSize = (int) file.length();
        if (currentSize < this.endOffset) {
            file.close();
            throw new IllegalStateException("文件异常！");
        }
        file.seek(this.startOffset);
        this.blockCounter = new RowBlockCounter(this.endOffset);
        this.tokenizer = 
            new TagParser(ParseOptions.getDefault());
        byte[] chunk = new byte[8192];
        int position = this.startOffset;
        int remaining = endOffset - position;
        int maxSize = 8192;
        int bufferSize = maxSize > remaining ? remaining : maxSize;
        try {
            rowListener = new TagScanner(this);
            while (true) {
                int count = file.read(chunk, 0, bufferSize);
                if (count <= 0) {
                    break;
                }
                rowListener.scan(chunk, count, position);
                position += count;
                remaining = endOffset - position;
                bufferSize = maxSize > remaining ? remaining : maxSize;
            }
            rowListener = null;
        } finally {
            file.close();
        }
        // The last range's end is stretched to the last byte position read.
        if (rowRanges.size() > 0) {
            RowRange lastRange = rowRanges.get(rowRanges.size() - 1);
            if (lastRange.offsetEnd < position) {
                lastRange.offsetEnd = position;
            }
        }
    }

    /**
     * Implements {@link ScanHandler}.
     */
    @Override
    public void onBytes(byte[] buffer, int offset, int length) {
        // The arithmetic treats length as the index of the tag's last byte, so this matches the
        // six bytes of a </row> tag starting at offset.
        if ((length - offset) + 1 == 6
                && buffer[offset + 1] == '/'
                && buffer[offset + 2] == 'r'
                && buffer[offset + 3] == 'o'
                && buffer[offset + 4] == 'w') {
            this.rowEndOffset = rowListener.getTagStart() + rowListener.getTagLength();
            // A row whose start was skipped only updates rowEndOffset; the bytes it covers become
            // part of the range closed later.
            if (pendingRowStart < 0) {
                return;
            }
            if (!openRange) { // Start a open row range.
                rowRanges.add(new RowRange(pendingRowStart, 
                    pendingRowStart, this.rowOffset, rowEndOffset));
                openRange = true;
            } else {
                // A positive count means rows were skipped since this range's last parsed row, so
                // this row closes the block.
                if (blockCounter.getCount() > 0) { // Close the current row range.
                    int k = rowRanges.size() - 1;
                    RowRange lastRange = rowRanges.get(k);
                    lastRange.rowEnd = pendingRowStart;
                    lastRange.offsetEnd = rowEndOffset;
                    blockCounter.reset();
                } else { // Insert or merge with the last range.
                    blockCounter.reset();
                    boolean done = false;
                    if (rowRanges.size() > 0) {
                        int k = rowRanges.size() - 1;
                        RowRange lastRange = rowRanges.get(k);
                        // Otherwise the row is merged into the last range while that range spans
                        // fewer than 131,072 bytes; a larger range makes this row start a new one.
                        if ((lastRange.offsetEnd - lastRange.offsetStart) 
                                < 32 * 4096) {
                            lastRange.rowEnd = pendingRowStart;
                            lastRange.offsetEnd = rowEndOffset;
                            done = true;
                        }
                    }
                    if (!done) {
                        rowRanges.add(new RowRange(pendingRowStart, 
                            pendingRowStart, this.rowOffset, rowEndOffset));
                    } 
                }
            }

            pendingRowStart = -1;
            return;
        }

        // Only a tag beginning with <row followed by a space counts as a row start; shorter tags
        // and all others are ignored.
        if ((length - offset) + 1 <= 6
                || buffer[offset + 1] != 'r'
                || buffer[offset + 2] != 'o'
                || buffer[offset + 3] != 'w'
                || buffer[offset + 4] != ' ') { // If not a row tag.
            return; // Early stop, meaning not the row.
        }
        this.rowOffset = rowListener.getTagStart();

        // If appears to be within a block, then stop parsing quickly.
        if (openRange && blockCounter.tryCount(rowRanges, rowOffset)) {
            pendingRowStart = -1;
        } else {
            // The row number is taken from the parsed attributes and stored minus one.
            tokenizer.parse(buffer, offset, length, 1);
            pendingRowStart = tokenizer.getAttributes()
                .get(4151).toInt() - 1;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // One line per range, each ending with CRLF, in list order.
        for (RowRange rr : rowRanges) {
            sb.append(rr.toString() + "\r\n");
        }
        return sb.toString();
    }

}
