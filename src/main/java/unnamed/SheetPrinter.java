package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.norvavio.moffice.spreadsheet.control.grid.shell.EvBaseView;

/**
 * The spreadsheet's print engine behind the print dialog's pages. print lays the sheets that a
 * PrintSetup chooses out into pages of its paper (orientation, margins, scale or fit to pages,
 * page order, print areas), and then, by type, only counts them (COUNT), hands them to Android's
 * print service (PRINT), or writes them to the path as PDF or PostScript. A page draws its cells
 * through the grid's own cell drawing (EvBaseView.drawCell).
 */
public final class SheetPrinter {
    public static final short COUNT = 0, PRINT = 1, PDF = 2, POSTSCRIPT = 4;
    /** What print returns: no page to print, a failure, the job done. */
    public static final int NOTHING = 0, FAILED = 1, DONE = 2;
    /** Preview pixels per point. */
    private static final float PREVIEW_SCALE = 1.0F;

    /** The print service's host; the dialog's pages set it. */
    public Context context;
    private final PrintSetup setup = new PrintSetup();
    private final ArrayList<Page> pages = new ArrayList<Page>();
    private float paperWidth, paperHeight, scale;

    /** One page: a block of a sheet's cells, with the point offsets of its columns and rows. */
    private static final class Page {
        Sheet sheet;
        int firstRow, lastRow, firstCol, lastCol;
        float[] colX, rowY;
        float scale;
    }

    /**
     * Lays the pages of settings out for book and, by type, counts, prints or exports the ones in
     * its page range; DONE when a print or export was made, NOTHING when no page is in the range.
     */
    public int print(String path, SheetBook book, PrintSetup settings, short type) {
        layout(book, settings);
        if (type == COUNT) {
            return pageCount() > 0 ? DONE : NOTHING;
        }
        if (pageCount() == 0) {
            return NOTHING;
        }
        try {
            if (type == PRINT) {
                return startPrintJob(path);
            }
            return writeFile(path, type == POSTSCRIPT) ? DONE : FAILED;
        } catch (RuntimeException e) {
            return FAILED;
        }
    }

    /** Lays the pages out again for changed settings of the sheet's book. */
    public void update(Sheet sheet, PrintSetup settings, boolean relayout) {
        if (relayout && sheet != null) {
            layout(sheet.getBook(), settings);
        }
    }

    /** All the pages of the job, whatever its page range. */
    public int getPageCount() {
        return pages.size();
    }

    /** The index of the first page in the page range, from 0. */
    public int firstPage() {
        return Math.min(pages.size(), setup.endPage > 0 && setup.startPage > 0 ? setup.startPage - 1 : 0);
    }

    /** The index after the last page in the page range. */
    public int endPage() {
        return setup.endPage > 0 ? Math.max(firstPage(), Math.min(pages.size(), setup.endPage)) : pages.size();
    }

    /** The pages in the page range. */
    public int pageCount() {
        return endPage() - firstPage();
    }

    /** The page at index (from 0, over all pages) as the preview shows it; null out of range. */
    public Bitmap renderPage(SheetBook book, int index) {
        if (index < 0 || index >= pages.size()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.round(paperWidth * PREVIEW_SCALE),
                Math.round(paperHeight * PREVIEW_SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(PREVIEW_SCALE, PREVIEW_SCALE);
        drawPage(canvas, pages.get(index));
        return bitmap;
    }

    private void layout(SheetBook book, PrintSetup settings) {
        if (settings != setup) {
            setup.copyFrom(settings);
        }
        pages.clear();
        PaperSizes.PaperSize paper = PaperSizes.getById(setup.paperSize);
        if (paper == null) {
            paper = PaperSizes.getById(9);
        }
        paperWidth = setup.portrait ? paper.width : paper.height;
        paperHeight = setup.portrait ? paper.height : paper.width;
        // rangeType 0 prints the whole book, 1 the sheet at sheetIndex, 2 the active sheet's
        // selection; a sheet prints its print areas, or all its cells when it has none or when
        // optionEnabled ignores them
        int first = book.getActiveSheetIndex(), end = first + 1;
        if (setup.rangeType == 0) {
            first = 0;
            end = book.getSheetCount();
        } else if (setup.rangeType == 1 && setup.sheetIndex >= 0 && setup.sheetIndex < book.getSheetCount()) {
            first = setup.sheetIndex;
            end = first + 1;
        }
        for (int i = first; i < end; i++) {
            Sheet sheet = book.getSheet(i);
            if (end - first > 1 && sheet.getHiddenState() != 0) {
                continue;
            }
            ArrayList<CellRange> areas = new ArrayList<CellRange>();
            if (setup.rangeType == 2) {
                areas.add(sheet.getSelectionRange());
            } else if (!setup.optionEnabled && end - first == 1) {
                areas.addAll(setup.ranges);
            } else if (!setup.optionEnabled) {
                sheet.getSelectedRanges(areas);
            }
            if (areas.isEmpty() && sheet.getCellStore().getBounds() != null) {
                areas.add(sheet.getBounds());
            }
            for (CellRange area : areas) {
                paginate(sheet, area.firstCell.row, area.lastCell.row, area.firstCell.col, area.lastCell.col);
            }
        }
    }

    private static float columnWidth(Sheet sheet, int col) {
        if (sheet.isColHidden(col)) {
            return 0;
        }
        int width = sheet.getColWidth(col);
        // a width in 256ths of a character of 7 pixels (5.25 points); 64 pixels by default
        return width < 0 ? 48 : width * 5.25F / 256;
    }

    private static float rowHeight(Sheet sheet, int row) {
        if (sheet.isRowHidden(row)) {
            return 0;
        }
        RowInfo info = sheet.getRowInfos().getRowInfo(row);
        // a height in twentieths of a point; 15 points by default
        return info == null || info.getHeight() <= 0 ? 15 : info.getHeight() / 20F;
    }

    /** Splits the block into pages that fit between the margins at the setup's scale. */
    private void paginate(Sheet sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
        float[] widths = new float[lastCol - firstCol + 1];
        float[] heights = new float[lastRow - firstRow + 1];
        float totalWidth = 0, totalHeight = 0;
        for (int c = firstCol; c <= lastCol; c++) {
            totalWidth += widths[c - firstCol] = columnWidth(sheet, c);
        }
        for (int r = firstRow; r <= lastRow; r++) {
            totalHeight += heights[r - firstRow] = rowHeight(sheet, r);
        }
        float printWidth = Math.max(1, paperWidth - setup.marginLeft - setup.marginRight);
        float printHeight = Math.max(1, paperHeight - setup.marginTop - setup.marginBottom);
        if (setup.useScale) {
            scale = Math.max(10, setup.scale) / 100F;
        } else {
            scale = 1;
            if (setup.fitWidth > 0 && totalWidth > 0) {
                scale = Math.min(scale, setup.fitWidth * printWidth / totalWidth);
            }
            if (setup.fitHeight > 0 && totalHeight > 0) {
                scale = Math.min(scale, setup.fitHeight * printHeight / totalHeight);
            }
        }
        ArrayList<int[]> columnRuns = runs(widths, printWidth / scale);
        ArrayList<int[]> rowRuns = runs(heights, printHeight / scale);
        // Down, then over; leftToRight (over, then down) goes along the rows of pages first.
        int outer = setup.leftToRight ? rowRuns.size() : columnRuns.size();
        int inner = setup.leftToRight ? columnRuns.size() : rowRuns.size();
        for (int o = 0; o < outer; o++) {
            for (int i = 0; i < inner; i++) {
                int[] columns = columnRuns.get(setup.leftToRight ? i : o);
                int[] rows = rowRuns.get(setup.leftToRight ? o : i);
                Page page = new Page();
                page.sheet = sheet;
                page.firstCol = firstCol + columns[0];
                page.lastCol = firstCol + columns[1];
                page.firstRow = firstRow + rows[0];
                page.lastRow = firstRow + rows[1];
                page.colX = offsets(widths, columns);
                page.rowY = offsets(heights, rows);
                page.scale = scale;
                pages.add(page);
            }
        }
    }

    /** Groups the sizes into runs [first, last] that each fit into room; a larger one stands alone. */
    private static ArrayList<int[]> runs(float[] sizes, float room) {
        ArrayList<int[]> runs = new ArrayList<int[]>();
        int start = 0;
        float used = 0;
        for (int i = 0; i < sizes.length; i++) {
            if (i > start && used + sizes[i] > room) {
                runs.add(new int[] {start, i - 1});
                start = i;
                used = 0;
            }
            used += sizes[i];
        }
        runs.add(new int[] {start, sizes.length - 1});
        return runs;
    }

    private static float[] offsets(float[] sizes, int[] run) {
        float[] offsets = new float[run[1] - run[0] + 2];
        for (int i = run[0]; i <= run[1]; i++) {
            offsets[i - run[0] + 1] = offsets[i - run[0]] + sizes[i];
        }
        return offsets;
    }

    /** Draws the page in points between the margins: gridlines, and each cell as the grid draws it. */
    private void drawPage(Canvas canvas, Page page) {
        canvas.save();
        canvas.translate(setup.marginLeft, setup.marginTop);
        canvas.scale(page.scale, page.scale);
        Paint line = new Paint();
        line.setColor(Color.LTGRAY);
        line.setStrokeWidth(0);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        Paint fill = new Paint();
        float right = page.colX[page.colX.length - 1], bottom = page.rowY[page.rowY.length - 1];
        if (page.sheet.isShowGridLines()) {
            for (float y : page.rowY) {
                canvas.drawLine(0, y, right, y, line);
            }
            for (float x : page.colX) {
                canvas.drawLine(x, 0, x, bottom, line);
            }
        }
        for (int row = page.firstRow; row <= page.lastRow; row++) {
            for (int col = page.firstCol; col <= page.lastCol; col++) {
                float top = page.rowY[row - page.firstRow], left = page.colX[col - page.firstCol];
                float cellBottom = page.rowY[row - page.firstRow + 1], cellRight = page.colX[col - page.firstCol + 1];
                if (cellBottom > top && cellRight > left) {
                    // text runs on to the page's right edge, as a left-aligned text runs over empty neighbours
                    canvas.save();
                    canvas.clipRect(left, top, right, cellBottom);
                    EvBaseView.drawCell(canvas, page.sheet, row, col, left, top, cellRight, cellBottom, 1, fill, text);
                    canvas.restore();
                }
            }
        }
        canvas.restore();
    }

    private void writePdf(OutputStream out) throws IOException {
        PdfDocument document = new PdfDocument();
        try {
            for (int i = firstPage(); i < endPage(); i++) {
                PdfDocument.PageInfo info = new PdfDocument.PageInfo.Builder(
                        Math.round(paperWidth), Math.round(paperHeight), i + 1).create();
                PdfDocument.Page page = document.startPage(info);
                drawPage(page.getCanvas(), pages.get(i));
                document.finishPage(page);
            }
            document.writeTo(out);
        } finally {
            document.close();
        }
    }

    /**
     * Writes the pages in the range through one of the project's page writers: PostScript (with
     * the copies) or PDF, each page as its drawing at twice the preview's resolution.
     */
    private boolean writeFile(String path, boolean postScript) {
        PostScriptWriter postScriptWriter = postScript ? new PostScriptWriter() : null;
        PdfPageWriter pdfWriter = postScript ? null : new PdfPageWriter();
        if (!(postScript ? postScriptWriter.open(path) : pdfWriter.open(path))) {
            return false;
        }
        boolean written = true;
        if (postScript) {
            postScriptWriter.setCopies(setup.copies, true);
        }
        int width = Math.round(paperWidth), height = Math.round(paperHeight);
        for (int i = firstPage(); i < endPage() && written; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.scale(2, 2);
            drawPage(canvas, pages.get(i));
            written = postScript ? postScriptWriter.writeBitmap(bitmap, width, height, setup.portrait)
                    : pdfWriter.addPage(bitmap, width, height, setup.portrait);
            bitmap.recycle();
        }
        if (postScript) {
            postScriptWriter.close();
        } else {
            pdfWriter.close();
        }
        return written;
    }

    /** Hands the pages in the range to Android's print service as one PDF document. */
    private int startPrintJob(String path) {
        if (context == null) {
            return FAILED;
        }
        final String name = path == null ? "sheet" : path.substring(path.lastIndexOf('/') + 1);
        PrintManager manager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        manager.print(name, new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                    CancellationSignal cancel, LayoutResultCallback callback, Bundle extras) {
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(name)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pageCount()).build(), true);
            }

            @Override
            public void onWrite(PageRange[] ranges, ParcelFileDescriptor destination,
                    CancellationSignal cancel, WriteResultCallback callback) {
                try {
                    OutputStream out = new FileOutputStream(destination.getFileDescriptor());
                    writePdf(out);
                    out.flush();
                    callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, null);
        return DONE;
    }
}
