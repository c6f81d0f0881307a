/*
 * Gathers the sheet data start and end offsets, the file size and the row ranges of a sheet XML
 * file. parseSheet hands this object to CppXmlReader.getSheetIndex, which reports through the
 * setter-style methods below. It falls back to SheetRangeParser when that call fails.
 */
package unnamed;

import cn.norvavio.moss.xpxml.reader.cpp.CppSheetInteraction;
import cn.norvavio.moss.xpxml.reader.cpp.CppXmlReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Called by Cpp for callback.
 * Record important information of row ranges.
 */
public final class SheetOffsetCollector 
    implements CppSheetInteraction {

    /** Store position information. */
    private int startSheetDataOffset = -1;
    /**
     * -1 means not reported; parseSheet treats an unset data offset as a failed first pass.
     */
    private int endSheetDataOffset = -1;
    private int fileSize = -1;

    /** Store row offsets. */
    private List<RowRange> rowRanges = new ArrayList<RowRange>();

    public void addRowRange(int startRow, int endRow,
            int startOffset, int endOffset) {
        rowRanges.add(new RowRange(startRow, endRow, 
            startOffset, endOffset));
    }

    public int getStartSheetDataOffset() {
        return startSheetDataOffset;
    }

    public int getEndSheetDataOffset() {
        return endSheetDataOffset;
    }
    
    public int getFileSize() {
        return fileSize;
    }

    public List<RowRange> getRowRanges() {
        return rowRanges;
    }

    public void endSheetDataOffset(int endOffset) {
        this.endSheetDataOffset = endOffset;
    }

    /**
     * Parse the sheet file, falling back to the Java parser
     * when the Cpp reader fails.
     */
    public void parseSheet(String tempFile) throws IOException {
        int retCode = CppXmlReader.getSheetIndex(tempFile, this);
        // A non-zero return code, or either data offset still at -1, triggers the fallback, which
        // scans the header, then rows from limit 0, then the rest.
        if (retCode != 0 || startSheetDataOffset == -1
                || endSheetDataOffset == -1) {
            SheetRangeParser parser = new SheetRangeParser(tempFile);
            parser.parseSheetHeader();
            parser.parseRows(0);
            parser.finishRows();
            this.startSheetDataOffset = parser.getStartSheetDataOffset();
            this.endSheetDataOffset = parser.getEndSheetDataOffset();
            this.fileSize = parser.getFileSize();
            // The fallback replaces every field, discarding ranges already added through
            // addRowRange.
            this.rowRanges = parser.getRowRanges();
        }
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void startSheetDataOffset(int startOffset) {
        this.startSheetDataOffset = startOffset;
    }

}
