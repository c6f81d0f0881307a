/*
 * Adapts PdfWriter to DocumentWriter: open opens the PDF file, addPage appends one image page only
 * while open, and close writes the closing PDF structures and closes the file.
 */
package unnamed;

import java.io.IOException;

public class PdfPageWriter implements DocumentWriter {

    public PdfWriter writer;
    public boolean isOpen = false;

    public PdfPageWriter() {
        writer = new PdfWriter();
    }

    public final void close() {
        if(isOpen) {
            try {
                if(writer.file != null) {
                    // every written image is one page
                    writer.pageCount = writer.objectCount;
                    // The catalog, page tree, xref and trailer must be written in this order,
                    // because each one uses object numbers or offsets recorded by the steps before
                    // it.
                    writer.writeCatalog();
                    writer.writePages();
                    writer.writeXref();
                    writer.writeTrailer();
                    writer.file.close();
                    writer.reset();
                }
            }
            catch (IOException ioex) {
                ioex.printStackTrace();
            }
            // Cleared even after an IOException, so a failed close is not attempted again.
            isOpen = false;
        }
    }

    /** Adds one page of width x height points that shows the bitmap; false before open. */
    public final boolean addPage(android.graphics.Bitmap bitmap, int width, int height, boolean portrait) {
        return isOpen && writer.writeImage(bitmap, width, height, portrait);
    }

    public final boolean open(String filePath) {
        // isOpen mirrors open's result, so after a failed open addPage returns false.
        isOpen = writer.open(filePath);
        return isOpen;
    }
}
