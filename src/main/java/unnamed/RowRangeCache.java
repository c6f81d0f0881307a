/*
 * Parses byte ranges of a large sheet's temp file into a RowWriter on demand, using each
 * RowRange's consumed flag. flushRange parses ranges whose first row falls in a window, and
 * flushNextRange parses the next unparsed one in list order. findRowOffset clears the flags of a
 * run of parsed ranges far from a row so they are parsed again. The list is shared with its
 * producer, and flushed ranges are removed from it when keepRanges is false.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class RowRangeCache {

    private String path;
    private List<RowRange> rowRanges;
    private RowWriter writer;
    private boolean keepRanges;
    
    public RowRangeCache(String path, 
            List<RowRange> rowRanges, RowWriter writer,
            boolean keepRanges) throws IOException {
        this.path = path;
        this.rowRanges = rowRanges;
        this.writer = writer;
        this.keepRanges = keepRanges;
    }    
    
    /**
     * Returns a view from the first range whose rowStart is at least startRow up to, not
     * including, the first one starting after endRow, or null. Example: starts 0, 100 and 200 with
     * window 96 to 144 give only the range starting at 100.
     */
    private List<RowRange> findRanges(int startRow, int endRow) {
        int index = -1;
        // Find the matching ranges.
        int rangeSize = rowRanges.size();
        if (rangeSize == 0) {
            return null;
        }
        for (int i = 0; i < rangeSize; ++i) {
            RowRange currentRange = rowRanges.get(i);
            if (currentRange.rowStart < startRow) {
                continue;
            }
            if (currentRange.rowStart > endRow) {
                return null;
            }
            index = i;
            break;
        }
        if (index == -1) {
            return null;
        }
        int last = -1;
        for (int i = index; i < rangeSize; ++i) {
            RowRange currentRange = rowRanges.get(i);
            if (currentRange.rowStart > endRow) {
                last = i;
                break;
            }
        }
        if (last == -1) {
            last = rangeSize; 
        }
        return (index < last) ? rowRanges.subList(index, last) : null;
    }

    public boolean flushNextRange() throws IOException {
        for (RowRange currentRange : rowRanges) {
            if (currentRange.consumed) {
                continue;
            } else {
                currentRange.consumed = true;
                int startOffset = currentRange.offsetStart;
                int endOffset = currentRange.offsetEnd + 1;
                XmlParsing.parseRange(path, startOffset, endOffset, writer,
                        false);
                return true;
            }
        }
        return false;
    }

    public boolean flushRange(int currentRow, int currentCol) 
            throws IOException {
        // The window is widened by 4 rows on each side, clamped at row 0, and the second argument
        // serves as the last row, e.g. (2, 30) searches rows 0 to 34.
        int startRow = (currentRow >= 4) ? (currentRow - 4) : 0;
        int endRow = currentCol + 4;
        List<RowRange> ranges = findRanges(startRow, endRow);
        if (ranges != null) {
            boolean noneConsumed = true;
            for (RowRange rr : ranges) {
                noneConsumed = rr.consumed ? false : noneConsumed;
            }
            // If nothing in the window was parsed yet, one parse covers the first range's start to
            // the last range's end, including any bytes between them; otherwise each unparsed
            // range is parsed alone.
            if (noneConsumed) {
                RowRange firstRange = ranges.get(0);
                RowRange lastRange = ranges.get(ranges.size() - 1);
                int startOffset = firstRange.offsetStart;
                int endOffset = lastRange.offsetEnd + 1;
                // Flush in one pass.
                XmlParsing.parseRange(path, startOffset,
                        endOffset, writer, false);
                for (RowRange rr : ranges) {
                    rr.consumed = true;
                }
            } else {
                for (RowRange rr : ranges) {
                    if (!rr.consumed) {
                        rr.consumed = true;
                    } else {
                        continue;
                    }
                    XmlParsing.parseRange(path, rr.offsetStart, 
                            rr.offsetEnd + 1, writer, false);
                }
            }
            // ranges is a subList view, so clearing it removes these entries from rowRanges itself
            // and they can no longer be found or reparsed.
            if (!keepRanges) {
                ranges.clear();
            }
            return true;
        }
        return false;
    }

    public boolean hasUnflushedRange(int currentRow, int currentCol) {
        List<RowRange> ranges = findRanges(currentRow, currentCol);
        if (ranges != null) {
            for (RowRange rr : ranges) {
                if (!rr.consumed) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Find consumed ranges far above or below the given row, mark them
     * as not consumed and return their rows as start + (end << 16).
     * @param row The current row.
     * @return The packed rows, or -1 if none.
     */
    public int findRowOffset(int row) {
        int ret = -1;
        int rangeSize = rowRanges.size();
        if (rangeSize != 0) {
            // Worked example with ranges of rows 0-99, 100-199 and so on, all consumed, and row
            // 1000: the first phase stops at index 0 and extends through index 7 (rowStart 700 is
            // below 744). It packs indices 0 and 7, clears their flags and returns 0 + (799 <<
            // 16).
            int startRow = row - 256;
            int startIndex = -1;
            int endIndex = -1;
            int i = 0;
            // Find the first consumed range above the start row.
            while (i < rangeSize) {
                RowRange rr = rowRanges.get(i);
                if (rr.rowStart >= startRow) {
                    break;
                }
                i++;
                if (rr.consumed) {
                    startIndex = i - 1;
                    break;
                }
            }
            // The upper run must hold at least two consumed ranges before a result is packed, with
            // the start index in the low 16 bits and the end index in the high 16 bits.
            if (startIndex != -1) {
                for (; i < rangeSize; ++i) {
                    RowRange startRange = rowRanges.get(i);
                    if (!startRange.consumed
                            || startRange.rowStart >= startRow) {
                        break;
                    }
                    endIndex = i;
                }
                if (startIndex < endIndex) {
                    ret = (endIndex << 16) + startIndex;
                }
            }
            // The lower search resumes where the upper scan stopped and takes the first consumed
            // range starting beyond row + 256 plus the consumed run after it, leaving out the
            // run's last range; it needs three consumed ranges in a row.
            if (ret == -1) {
                // Unfound, scan the next.
                int endRow = row + 256;
                int start = -1;
                while (i < rangeSize) {
                    RowRange endRange = rowRanges.get(i);
                    i++;
                    if (endRange.rowStart > endRow && endRange.consumed) {
                        start = i - 1;
                        break;
                    }
                }
                if (start != -1) {
                    for (; i < rangeSize && rowRanges.get(i).consumed; ++i) {
                        endIndex = i;
                    }
                    if (start < endIndex - 1) {
                        ret = ((endIndex - 1) << 16) + start;
                    }
                }
            }
        }
        if (ret != -1) { // Matched.
            int left = ret & 0x0000FFFF;
            int right = (ret >> 16) & 0x0000FFFF;
            // The cleared ranges will be parsed again by a later flush; the result packs their
            // first row in the low 16 bits and their last row shifted left by 16.
            if (left <= right) {
                for (int i = left; i <= right; ++i) {
                    rowRanges.get(i).consumed = false;
                }
                int lrStart = rowRanges.get(left).rowStart;
                int rrEnd = rowRanges.get(right).rowEnd;
                return lrStart + (rrEnd << 16);
            }
        }
        return -1;
    }

}
