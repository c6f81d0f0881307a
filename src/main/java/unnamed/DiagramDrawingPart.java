/*
 * Represents a diagram-drawing package part that can be created as a related part of a document,
 * written to a file, given a random file name and compared by content. Equality requires matching
 * presence of package parts and equal accessors. It then compares a lazily cached checksum and
 * finally the full bytes. hashCode reuses the checksum, so equal parts hash alike.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class DiagramDrawingPart extends DocumentContext {
    protected DiagramDrawingPart() {

    }

    public DiagramDrawingPart(DocumentContext parent_, final OpcPart part_, final PartRelation descriptor_) {
        super(parent_, part_, descriptor_);
    }

    /**
     * Cache for computeChecksum, set on first use and kept for the object's life.
     */
    private Long checksum = null;
    private static final String TAG = null;

    /**
     * Create a diagram Drawing part.
     *
     * @param pkg
     *                  Diagram Drawing package.
     * @param contentType
     *                  Index of the Diagram Drawing part.
     * @param id
     *                  Relation Id of the Diagram Drawing.
     * @return A Diagram Drawing part
     */
    public static DiagramDrawingPart createDiagramDrawing(DocxDocument pkg,int contentType, String id) {
        // Creates the part through the shared related-part factory with the diagram-drawing
        // relation, passes contentType and id through unchanged, and casts the result.
        return (DiagramDrawingPart)DocumentContext.createRelatedPart(pkg, RelationDescriptor.DIAGRAM_DRAWING, contentType, id);
    }

    /**
     * Compute checksum of Diagram Drawing part.
     * @return Checksum of part.
     */
    private Long computeChecksum() {
        // Only the first call reads the stream; IOException from reading or closing is rethrown as
        // PartException.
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
                    in.close();
                } catch (IOException e) {
                    throw new PartException(e);
                }
            }

            checksum = StreamUtils.checksum(data);
        }

        return checksum;
    }

    /**
     * Static, so a name can be made without a part; each call yields a new UUID-prefixed name
     * ending in _DiagramDrawing.xml.
     */
    public static String randomFileName() {
        String relationFile = UUID.randomUUID().toString() + "_DiagramDrawing.xml";
        return relationFile;
    }
    
    private byte[] getData() {
        byte[] data;
        try {
            // Reads the current bytes on every call; equals calls it only after the checksums
            // agree, to confirm a real byte match.
            data = StreamUtils.toByteArray(packagePart.getInputStream());
        } catch (IOException e) {
            throw new PartException(e);
        }
        return data;
    }

    /**
     * @param	fullFilePath
     * @return 	true/false
     */
    public final boolean writeToFile(String fullFilePath) {
        // Writes the whole part to fullFilePath in 4096-byte chunks and returns true once done. If
        // the file cannot be opened or a read or write error occurs, the error is logged and the
        // method returns false instead of throwing.
        boolean isThisFileExist = false;
        int length = 0;
        byte[] buffer = new byte[4096];
        try {
            FileOutputStream fo = new FileOutputStream(fullFilePath);
            InputStream out = packagePart.getInputStream();
            // length begins at 0 so the first read always happens, and the loop ends once read
            // returns -1.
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
        // Declared final and keeps the inherited behaviour unchanged.
        super.commit();
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            equal = true;
        } else if (obj != null && obj instanceof DiagramDrawingPart) {
            DiagramDrawingPart other = (DiagramDrawingPart)obj;
            // A part with a package part never equals one without.
            if (other.packagePart == null && this.packagePart != null ||
                    other.packagePart != null && this.packagePart == null) {
                return false;
            }

            if (this.packagePart != null) {
                AccessorBase o1 = other.packagePart.getAccessor();
                AccessorBase o2 = this.packagePart.getAccessor();
                // Accessors must be both null or equal; any mismatch ends the comparison before
                // data is read.
                if (o1 != null && o2 == null ||
                        o1 == null && o2 != null ||
                        (o2 != null && !o2.equals(o1))) {
                    return false;
                }
            }

            // compute checkums.
            if (this.computeChecksum().equals(other.computeChecksum())) {
                // Compare data.
                equal = Arrays.equals(this.getData(), other.getData());
            }
        }

        return equal;
    }

    /**
     * Overriding the hashCode(), in order to be coherent with the equals().
     * @return Hash code of DiagramDrawing part.
     */
    @Override
    public int hashCode() {
        // Based on the checksum alone, which matches the content test in equals.
        int hashCode = this.computeChecksum().hashCode();

        return hashCode;
    }
}
