/*
 * Decides, for each row start tag met while a range is open, whether SheetDataScanner may skip
 * parsing it, and counts skipped rows until reset.
 */
package unnamed;

import java.util.List;

final class RowBlockCounter {
    
    private int size;
    private int count;
    
    /**
     * Constructor.
     */
    public RowBlockCounter(int fileSize) {
        size = fileSize;
        count = 0;
    }

    /**
     * Get count.
     * @return Count
     */
    public int getCount() {
        return count;
    }
    
    /**
     * True only when a range exists, at least 8192 bytes remain before size, and rowOffset lies
     * within 131,072 bytes of the last range's start.
     */
    public boolean tryCount(List<RowRange> rowRanges,
            int rowOffset) {
        int numRanges = rowRanges.size();
        if (numRanges == 0) {
            return false;
        }
        RowRange lastRange = rowRanges.get(numRanges - 1);
        if (size - rowOffset < 8192) {
            return false;
        }
        if (rowOffset - lastRange.offsetStart > 32 * 4096) {
            return false;
        }
        this.count++;
        return true;
    }
        
    /**
     * Reset all states. 
     */
    public void reset() {
        this.count = 0;
    }

}
