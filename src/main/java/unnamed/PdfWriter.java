/*
 * Builds a PDF by hand in a RandomAccessFile. open truncates the file and writes the header, and
 * each writeImage appends one JPEG image object and remembers its page size. writeCatalog,
 * writePages, writeXref and writeTrailer must then be called in that order to emit the catalog,
 * page tree, cross-reference table and trailer. Object numbers are counted in objectCount and each
 * object's byte offset is kept in objectOffsets for the xref table. The numbering expects the
 * images to be objects 1..pageCount, followed by the catalog and then the page tree.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * PDF writer
 */
public final class PdfWriter {

    /**
     * Number of the last object written, since object numbers start at 1; the next object gets
     * objectCount + 1.
     */
    int objectCount = 0;
    private long xrefOffset = 0;
    int pageCount = 0;
    /**
     * Byte offset of each object, indexed by object number minus one, read back by writeXref.
     */
    private ArrayList<Long> objectOffsets = new ArrayList<Long>();
    /**
     * Requested page size for each written image, in image order; writePages reads it by page
     * index.
     */
    private ArrayList<Point> pageSizes = new ArrayList<Point>();
    RandomAccessFile file = null;
    private StringBuilder kidsBuffer = new StringBuilder();

    private final String imageHeaderFormat =
        "<<\n"
        + "/Length %d\n"
        + "/Type /XObject\n"
        + "/Subtype /Image\n"
        + "/Name /Im%d\n"
        + "/Width %d\n"
        + "/Height %d\n"
        + "/BitsPerComponent 8\n"
        + "/ColorSpace /DeviceRGB\n"
        + "/Filter /DCTDecode >>\n";

    private final long currentOffset() {
        long offset = -1;
        try {
            offset = file.getFilePointer();
        }
        catch (IOException ioex) {
            ioex.printStackTrace();
        }
        return offset;
    }

    /**
     * Must run before an object's bytes are written, so the recorded offset is where its "n 0 obj"
     * line begins.
     */
    private final void recordObject() {
        objectCount++;
        objectOffsets.add(Long.valueOf(currentOffset()));
    }

    /**
     * Undoes recordObject and the pageSizes entry for a failed image, so the counters stay matched
     * with the object numbers.
     */
    private void dropLastImage() {
        objectCount--;
        objectOffsets.remove(objectOffsets.size() - 1);
        pageSizes.remove(pageSizes.size() - 1);
    }

    /**
     * 将指定的图片加入pdf文件中
     * @param width 页面宽度
     * @param height 页面高度
     * @return 加入成功,返回true, 否则返回false
     */
    public final boolean writeImage(Bitmap bmp, int width, int height, boolean portrait) {
        // Returns false without writing anything when no file is open.
        boolean s = false;
        boolean recorded = false;
        try {
            if(file != null) {
                recordObject();
                pageSizes.add(new Point(width, height));     // save the bitmap relevant page size to pageSizes
                // From here on the counters have been bumped, so a failure is rolled back through
                // dropLastImage.
                recorded = true;
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Quality 100 JPEG; the bytes are embedded unchanged because the image dictionary
                // declares /DCTDecode.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                final byte[] buffer = bos.toByteArray();
                file.write(String.format("%d %d obj\n", objectCount, 0).getBytes());
                // /Name Im<objectCount> matches the /Im<k> resource that writePages gives page k,
                // since image k is object k; Width and Height are the bitmap's pixel size, not the
                // page size.
                file.write(String.format(imageHeaderFormat, 
                        buffer.length, objectCount, bmp.getWidth(), bmp.getHeight()).getBytes());
                file.write(("stream\n").getBytes());
                file.write(buffer);
                file.write("\nendstream\nendobj\n".getBytes());
                s = true;
            }
        }
        catch (IOException ioex) {
            ioex.printStackTrace();
            if (recorded) dropLastImage();
        }
        catch (OutOfMemoryError e) {
            s = false;
            if (recorded) dropLastImage();
        }
        return s;
    }

    void writeCatalog() {
        try {
            // With 2 images the catalog is object 3; it points to the page tree as object 4 and
            // opens on object 5, the first page.
            recordObject();
            file.write(String.format("%d 0 obj\n<<\n"
                    + "/Type /Catalog\n"
                    + "/Pages %d 0 R\n"
                    + "/PageLayout/OneColumn\n"
                    + "/OpenAction[%d 0 R/FitH 10000]\n"
                    + ">>\nendobj\n",
                    objectCount, objectCount + 1, objectCount + 2).getBytes());
        }
        catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    void writePages() {
        try {
            recordObject();
            final int type = objectCount;
            // Page objects follow the page tree and alternate with their content streams, so kid
            // ids step by 2: with the tree as object 4 and 2 pages, the kids are [5 0 R 7 0 R].
            int kidid = objectCount + 1;
            kidsBuffer.setLength(0); //clear the old content
            kidsBuffer.append("[");
            for(int i=0; i < pageCount; i++) {
                kidsBuffer.append(kidid).append(" 0 R ");
                kidid += 2;
            }
            kidsBuffer.append("]");
            file.write(String.format(
                    "%d 0 obj\n<<\n"
                    + "/Type /Pages\n"
                    + "/Kids %s\n"
                    + "/Count %d\n"
                    + ">>\nendobj\n",
                    objectCount, kidsBuffer, pageCount).getBytes());
            // Each page must record exactly the two objects below, in this order, or the kid ids
            // built above no longer match.
            for(int i=0; i < pageCount; i++) {
                Point psize = pageSizes.get(i);
                int k = i + 1;
                int pwidth = psize.x;
                int pheight = psize.y;
                try {
                    //write page node
                    recordObject();
                    file.write(String.format("%d 0 obj\n<<\n"
                            + "/Type /Page\n"
                            + "/Parent %d 0 R\n"
                            + "/MediaBox [0.0000 0.0000 %d %d]\n"
                            + "/Contents %d 0 R\n"
                            + "/Resources <<\n"
                            + "/XObject <<\n"
                            + "/Im%d %d 0 R >>\n"
                            + "/ProcSet [/ImageC]\n"
                            + ">>\n"
                            + ">>\nendobj\n",
                            objectCount, type, pwidth, pheight, objectCount+1, k, k).getBytes());

                    //write page contents
                    recordObject();
                    final String pageContentFormat = "q  %d 0 0 %d 0 0 cm /Im%d Do Q\n";
                    // The cm operator scales the unit-square image to fill the whole pwidth by
                    // pheight MediaBox.
                    String content = String.format(pageContentFormat, pwidth, pheight, k);
                    // Length uses content.length(), a character count, which equals the byte count
                    // because this content is all ASCII.
                    file.write(String.format("%d 0 obj\n"
                            + "<<\n/Length %d\n>>\n"
                            + "stream\n%s\n"
                            + "endstream\n"
                            + "endobj\n", objectCount, content.length(), content).getBytes());
                }
                catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            }
        }
        catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    void writeXref() {
        try {
            // Kept for the trailer's startxref value.
            xrefOffset = currentOffset();
            int size = objectOffsets.size();
            int i;
            // The entry count is size + 1 because object 0 is the required free-list head.
            file.write(String.format("xref\n0 %d\n", size + 1).getBytes());
            // Each entry is 10 digits, a space, 5 digits, a space, a flag and CRLF, which gives
            // the fixed 20 bytes per entry that PDF requires.
            file.write(String.format("%010d 65535 f\r\n", 0).getBytes());
            for(i=0; i < size; i++) {
                file.write(String.format("%010d 00000 n\r\n", objectOffsets.get(i)).getBytes());
            }    
        }
        catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    void writeTrailer() {
        try {
            // Root is pageCount + 1 because the catalog comes right after the pageCount image
            // objects, for example object 3 with 2 pages; %%%% produces the literal %%EOF.
            file.write(String.format("trailer\n<<\n"
                    + "/Size %d\n"
                    + "/Root %d 0 R\n"
                    + ">>\nstartxref\n%d\n%%%%EOF",
                    objectOffsets.size()+1, pageCount + 1, xrefOffset).getBytes());
        }
        catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    public final boolean open(final String filePath) {
        boolean s = false;
        try {
            FileUtils.prepareFile(filePath);
            file = new RandomAccessFile(filePath, "rw");
            // Truncates any old contents, so offsets measured from the start of the file are
            // valid.
            file.setLength(0);
            try {
                // Clears the counters of a previous document before the header is written, since
                // the header bytes shift every later offset.
                reset();
                file.write("%PDF-1.5\n%\u5fcf\u5acc\n".getBytes());
            }
            catch (IOException ioex) {
                ioex.printStackTrace();
            }
            s = true;
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return s;
    }

    /**
     * Leaves the file alone; close calls this only after it has closed the file.
     */
    void reset() {
        objectCount = 0;
        xrefOffset = 0;
        pageCount = 0;
        objectOffsets.clear();
        pageSizes.clear();
    }

}
