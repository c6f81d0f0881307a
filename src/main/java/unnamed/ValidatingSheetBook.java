/*
 * Writes a book's temp file for SheetBook.save and checks it: format 0 goes through WorkbookSaver
 * and is checked by FileValidator, and format 1 goes through XlsxWorkbookSaver. Any other format
 * writes nothing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Validates the written temp file, so a bad write throws before save replaces the destination.
 */
public final class ValidatingSheetBook extends SheetBook {

    ValidatingSheetBook(BookManager manager, boolean createSheet) {
        super(manager, createSheet);
    }

    @Override
    protected final void writeFile(File tmpFile, File outFile, int fileFormat) throws IOException {
        if (fileFormat == 0) {
            // Here outFile is the temp folder that save passes, not the destination.
            WorkbookSaver.save(this, tmpFile, outFile);
            if (!FileValidator.isValid(tmpFile.getPath())) {
                throw new IOException("validate wroten file failed");
            }
        } else if (fileFormat == 1) {
            XlsxWorkbookSaver.saveWorkbook(this, tmpFile.getPath());
            // The xlsx file fails only when both checkers reject it.
            if (!FileFormatChecker.isValid(tmpFile.getPath())) {
                if (!FileValidator.isValid(tmpFile.getPath())) {
                    throw new IOException("validate wroten file failed");
                }
            }
        }
    }
}
