package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Java parser for the sheet data offsets and row ranges,
 * used when the Cpp reader fails.
 */
public final class SheetRangeParser {

    private String sourcePath;
    private SheetBoundsParser sheetParser = null;
    private SheetDataScanner rowParser = null;

    /**
     * Constructor.
     * 
     * @param sheetXml 
     *              The XML file path.
     */
    public SheetRangeParser(String sheetXml) {
        this.sourcePath = sheetXml;
    }

    /**
     * Valid only after parseSheetHeader(); sheetParser is null before that.
     */
    public int getStartSheetDataOffset() {
        return sheetParser.getStartSheetDataOffset();
    }

    public int getEndSheetDataOffset() {
        return sheetParser.getEndSheetDataOffset();
    }

    public int getFileSize() {
        return sheetParser.getFileSize();
    }
    
    /**
     * Valid only after parseRows().
     */
    public List<RowRange> getRowRanges() {
        return rowParser.getRowRanges();
    }

    /**
     * Parse the header.
     */
    public void parseSheetHeader() throws IOException {
        sheetParser = new SheetBoundsParser(sourcePath);
        sheetParser.parse();
    }

    /**
     * Must follow parseRows(). Scans from where scanHeader stopped to the end of the data.
     */
    public void finishRows() throws IOException {
        rowParser.scanRemaining();
    }

    /**
     * Parse the row data.
     */
    public void parseRows(int startOffset) throws IOException {
        // The argument becomes the scanner's rowLimit, not a byte offset: scanHeader stops once a
        // range ends past row startOffset + 64.
        rowParser = new SheetDataScanner(sourcePath, 
                sheetParser.getStartSheetDataOffset() + 11, 
                sheetParser.getEndSheetDataOffset() - 12,
                startOffset);
        rowParser.scanHeader();
    }

}
