package unnamed;

import java.util.ArrayList;

/**
 * How a sheet is printed: paper, orientation, scaling, margins, copies and the pages or areas to
 * print. Each sheet keeps one through its HeaderFooter, filled by the worksheet reader; the print
 * dialog's pages edit a copy of it and applyTo writes the copy back to the book.
 */
public final class PrintSetup {
    /** Told when a page of the print dialog saves the settings or asks to see its edits. */
    public interface Listener {
        void onChanged(PrintSetup settings);
    }

    public int paperSize = 9;
    public boolean portrait = true;
    /** True to print at scale percent; false to fit into fitWidth by fitHeight pages. */
    public boolean useScale = true;
    public int scale = 100;
    public int fitWidth = 1;
    public int fitHeight = 1;
    /** Page margins in points (inches * 72), as the dialog offers them. */
    public float marginTop = 0.75F * 72.0F;
    public float marginRight = 0.7F * 72.0F;
    public float marginBottom = 0.75F * 72.0F;
    public float marginLeft = 0.7F * 72.0F;
    public double headerMargin = 0.3;
    public double footerMargin = 0.3;
    /**
     * The header and the footer that the page setup chose, as text with field codes; null keeps
     * the sheet's own, and applyTo writes them to its HeaderFooter.
     */
    public String firstRangeKey;
    public String secondRangeKey;
    public boolean leftToRight;
    public boolean blackAndWhite;
    public short horizontalResolution;
    public short verticalResolution;
    public int copies = 1;

    /** What is printed: 0 the whole book, 1 the sheet at sheetIndex, 2 the active sheet's selection. */
    public int rangeType;
    public int sheetIndex;
    /** First and last page to print, 1-based; 0 to 0 prints all pages. */
    public int startPage;
    public int endPage;
    /** True to ignore the print areas and print all of each sheet's cells. */
    public boolean optionEnabled;
    /** The print areas of the sheet. */
    public ArrayList<CellRange> ranges = new ArrayList<CellRange>();

    public PrintSetup() {
    }

    public final void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public final void setPaperSize(short paperSize) {
        this.paperSize = paperSize;
    }

    public final void setFitWidth(short fitWidth) {
        this.fitWidth = fitWidth;
        useScale = false;
    }

    public final void setFitHeight(short fitHeight) {
        this.fitHeight = fitHeight;
        useScale = false;
    }

    public final void setLeftToRight(boolean leftToRight) {
        this.leftToRight = leftToRight;
    }

    public final void setScale(short scale) {
        this.scale = scale;
    }

    public final void setBlackAndWhite(boolean blackAndWhite) {
        this.blackAndWhite = blackAndWhite;
    }

    public final void setCopies(short copies) {
        this.copies = copies;
    }

    public final void setHorizontalResolution(short resolution) {
        horizontalResolution = resolution;
    }

    public final void setVerticalResolution(short resolution) {
        verticalResolution = resolution;
    }

    public final void setHeaderMargin(double inches) {
        headerMargin = inches;
    }

    public final void setFooterMargin(double inches) {
        footerMargin = inches;
    }

    public final String getTitleRows() {
        return firstRangeKey;
    }

    public final String getTitleColumns() {
        return secondRangeKey;
    }

    /** Takes every value of other; the print areas are copied, not shared. */
    public final void copyFrom(PrintSetup other) {
        paperSize = other.paperSize;
        portrait = other.portrait;
        useScale = other.useScale;
        scale = other.scale;
        fitWidth = other.fitWidth;
        fitHeight = other.fitHeight;
        marginTop = other.marginTop;
        marginRight = other.marginRight;
        marginBottom = other.marginBottom;
        marginLeft = other.marginLeft;
        headerMargin = other.headerMargin;
        footerMargin = other.footerMargin;
        firstRangeKey = other.firstRangeKey;
        secondRangeKey = other.secondRangeKey;
        leftToRight = other.leftToRight;
        blackAndWhite = other.blackAndWhite;
        horizontalResolution = other.horizontalResolution;
        verticalResolution = other.verticalResolution;
        copies = other.copies;
        rangeType = other.rangeType;
        sheetIndex = other.sheetIndex;
        startPage = other.startPage;
        endPage = other.endPage;
        optionEnabled = other.optionEnabled;
        ranges.clear();
        for (CellRange range : other.ranges) {
            ranges.add(new CellRange(range));
        }
    }

    /**
     * Writes these settings to the sheets they are for: every sheet when rangeType is 0, else the
     * sheet at sheetIndex, or the active sheet when the index is out of the book.
     */
    public final void applyTo(SheetBook book) {
        if (rangeType == 0) {
            for (int i = 0; i < book.getSheetCount(); i++) {
                applyTo(book.getSheet(i), false);
            }
            return;
        }
        Sheet sheet = sheetIndex >= 0 && sheetIndex < book.getSheetCount()
                ? book.getSheet(sheetIndex) : book.getActiveSheet();
        if (sheet != null) {
            applyTo(sheet, false);
        }
    }

    /**
     * Writes these settings to the sheet's print setup and its margins in inches; markModified
     * marks the sheet as changed.
     */
    public final void applyTo(Sheet sheet, boolean markModified) {
        HeaderFooter headerFooter = sheet.getHeaderFooter();
        PrintSetup stored = headerFooter.getPrintSetup();
        if (stored != this) {
            stored.copyFrom(this);
        }
        headerFooter.setTopMargin(marginTop / 72.0);
        headerFooter.setRightMargin(marginRight / 72.0);
        headerFooter.setBottomMargin(marginBottom / 72.0);
        headerFooter.setLeftMargin(marginLeft / 72.0);
        if (firstRangeKey != null) {
            headerFooter.setHeaderText(firstRangeKey);
        }
        if (secondRangeKey != null) {
            headerFooter.setFooterText(secondRangeKey);
        }
        if (markModified) {
            sheet.setModified(true);
        }
    }
}
