/*
 * Represents a diagram-layout package part used through the ValueMatcher interface. matches copies
 * its bytes to a file and getValue yields a random XML file name. equals and hashCode compare
 * parts by content, using a lazily cached checksum before a full byte comparison.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class DiagramLayoutPart extends DocumentContext implements ValueMatcher {

    protected DiagramLayoutPart() {

    }

    public DiagramLayoutPart(DocumentContext parent_, final OpcPart part_, final PartRelation descriptor_) {
        super(parent_, part_, descriptor_);
    }

    /**
     * Obtains the numbered diagram-layout part through the shared factory and casts it.
     */
    public static DiagramLayoutPart findDiagramLayout(DocumentContext out, int typeRel_) {
        return (DiagramLayoutPart)DocumentContext.createNumberedPart(out, RelationDescriptor.DIAGRAM_LAYOUT, typeRel_);
    }

    /**
     * Copies the part's bytes into fullFilePath, 4096 bytes per read, and returns true when the
     * copy completes. If the file cannot be opened or an I/O error occurs, the error is logged and
     * the method returns false. Try-with-resources closes both streams.
     */
    @Override
    public final boolean matches(String fullFilePath) {
        boolean isThisFileExist = false;
        int length = 0;
        byte[] buffer = new byte[4096];
        try (FileOutputStream fo = new FileOutputStream(fullFilePath);
             InputStream out = packagePart.getInputStream()) {
            while ((length != -1)) {
                length = out.read(buffer);
                if (length > 0) {
                    fo.write(buffer, 0, length);
                }
            }
            fo.close();
            isThisFileExist = true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException: ", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException: ", e);
        }

        return isThisFileExist;
    }

    @Override
    protected final void commit() throws IOException {
        super.commit();
    }

    @Override
    public final String getValue() {
        // A new random UUID on every call, followed by _DiagramLayout.xml.
        return UUID.randomUUID().toString() + "_DiagramLayout.xml";
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            equal = true;
        } else if (obj != null && obj instanceof DiagramLayoutPart) {
            DiagramLayoutPart other = (DiagramLayoutPart)obj;
            // Returns false when exactly one side has a package part.
            if (other.packagePart == null && this.packagePart != null ||
                    other.packagePart != null && this.packagePart == null) {
                return false;
            }

            if (this.packagePart != null) {
                AccessorBase o1 = other.packagePart.getAccessor();
                AccessorBase o2 = this.packagePart.getAccessor();
                // Accessors must be both null or equal; otherwise the result is false and no data
                // is read.
                if (o1 != null && o2 == null ||
                        o1 == null && o2 != null ||
                        (o2 != null && !o2.equals(o1))) {
                    return false;
                }
            }

            // Parts whose cached checksums differ are rejected at once; only when the checksums
            // match are both parts read in full and compared byte by byte.
            if (this.computeChecksum().equals(other.computeChecksum())) {
                equal = Arrays.equals(this.getData(), other.getData());
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Equal content gives equal checksums, so this stays consistent with equals.
        int hashCode = this.computeChecksum().hashCode();

        return hashCode;
    }

    /**
     * Filled on the first computeChecksum call and reused afterwards; it is not recomputed if the
     * part changes.
     */
    private Long checksum = null;
    private static final String TAG = null;

    private Long computeChecksum() {
        // Reads the whole part once, closes the stream in finally if it was opened, and turns
        // IOException into PartException.
        if (checksum == null) {
            InputStream in = null;
            byte[] data;
            try {
                in = packagePart.getInputStream();
                data = StreamUtils.toByteArray(in);
            } catch (IOException e) {
                throw new PartException(e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    throw new PartException(e);
                }
            }

            checksum = StreamUtils.checksum(data);
        }

        return checksum;
    }

    private byte[] getData() {
        byte[] data;
        // Opens a new stream on each call and closes it automatically.
        try (InputStream in = packagePart.getInputStream()) {
            data = StreamUtils.toByteArray(in);
        } catch (IOException e) {
            throw new PartException(e);
        }
        return data;
    }
}
