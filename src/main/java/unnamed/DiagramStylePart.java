/*
 * Represents a diagram-style package part exposed as a NameMatcher. matches copies its bytes to a
 * file, getValue gives it a random XML file name, and equality is defined by content. equals and
 * hashCode share a checksum that is computed once from the part stream and cached. equals confirms
 * a checksum match with a full byte comparison.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class DiagramStylePart extends DocumentContext implements NameMatcher {

    protected DiagramStylePart() {

    }

    public DiagramStylePart(DocumentContext parent_, final OpcPart part_, final PartRelation descriptor_) {
        super(parent_, part_, descriptor_);
    }

    /**
     * Cached checksum; null until computeChecksum first runs and never reset after that.
     */
    private Long checksum = null;
    private static final String TAG = null;

    /**
     *
     * Compute checksum of Diagram Style part.
     *
     * @return Checksum of part.
     */
    private Long computeChecksum() {
        // On the first call, loads the whole part into memory, closes the stream if it was opened,
        // and converts any IOException into PartException before caching the checksum.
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

    /**
     * Obtains the part from createNumberedPart with the diagram-style relation and typeRel_, then
     * casts it.
     */
    public static DiagramStylePart findDiagramStyle(DocumentContext out, int typeRel_) {
        return (DiagramStylePart)DocumentContext.createNumberedPart(out, RelationDescriptor.DIAGRAM_STYLE, typeRel_);
    }

    private byte[] getData() {
        byte[] data;
        // Reads the bytes afresh on each call; try-with-resources closes the stream.
        try (InputStream in = packagePart.getInputStream()) {
            data = StreamUtils.toByteArray(in);
        } catch (IOException e) {
            throw new PartException(e);
        }
        return data;
    }

    /**
     * Streams the part into fullFilePath 4096 bytes at a time. True means the whole copy
     * succeeded; false means an open or I/O failure, which was logged.
     */
    @Override
    public final boolean matches(String fullFilePath) {
        boolean isThisFileExist = false;
        int length = 0;
        byte[] buffer = new byte[4096];
        try (FileOutputStream fo = new FileOutputStream(fullFilePath);
                InputStream out = packagePart.getInputStream()) {
            // Starts with length 0 so at least one read happens; a result of -1 ends the loop.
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
        // Returns a new name on each call: a 36-character random UUID followed by
        // _DiagramStyle.xml.
        return UUID.randomUUID().toString() + "_DiagramStyle.xml";
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            equal = true;
        } else if (obj != null && obj instanceof DiagramStylePart) {
            DiagramStylePart other = (DiagramStylePart)obj;
            // Returns false when exactly one side has a package part.
            if (other.packagePart == null && this.packagePart != null ||
                    other.packagePart != null && this.packagePart == null) {
                return false;
            }

            if (this.packagePart != null) {
                AccessorBase o1 = other.packagePart.getAccessor();
                AccessorBase o2 = this.packagePart.getAccessor();
                // Different accessors, or an accessor on only one side, make the parts unequal
                // before any data is read.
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

    @Override
    public int hashCode() {
        // Consistent with equals, since parts with equal bytes share a checksum.
        int hashCode = this.computeChecksum().hashCode();

        return hashCode;
    }

}
