/*
 * Represents a diagram-data package part that can copy its raw bytes to a file, produce a random
 * XML file name and compare itself by content. equals first requires that both parts have, or both
 * lack, a package part, and that their accessors are equal. It then compares the cached checksums
 * and reads both parts' full bytes only when the checksums agree. hashCode uses the same checksum,
 * so parts that are equal by content hash alike.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class DiagramDataPart extends DocumentContext implements AttributeMatcher{
    /**
     * Filled lazily by computeChecksum and never cleared, so later changes to the part's stream
     * are not reflected in equals or hashCode.
     */
    private Long checksum = null;
    private static final String TAG = null;

    protected DiagramDataPart() {
    }

    public DiagramDataPart(DocumentContext parent_, final OpcPart part_, final PartRelation descriptor_) {
        super(parent_, part_, descriptor_);
    }

    /**
     * Delegates to the shared numbered-part factory with the diagram-data relation and casts the
     * result to this type.
     */
    public static DiagramDataPart findDiagramData(DocumentContext out, int typeRel_) {
        return (DiagramDataPart)DocumentContext.createNumberedPart(out, RelationDescriptor.DIAGRAM_DATA, typeRel_);
    }

    /**
     * Compute checksum of Diagram Data part.
     * @return Checksum of part.
     */
    private Long computeChecksum() {
        // Only the first call reads the whole part into memory; IOException from reading or
        // closing is rethrown as PartException, and the checksum is cached for every later call.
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
     * Reads all data of the part.
     */
    private byte[] getData() {
        byte[] data;
        try {
            // Reads a fresh copy of the bytes on each call, unlike the cached checksum.
            data = StreamUtils.toByteArray(packagePart.getInputStream());
        } catch (IOException e) {
            throw new PartException(e);
        }
        return data;
    }

    /**
     * Copies the part's bytes to fullFilePath in 4096-byte chunks. Returns true only when the copy
     * finishes; if the file cannot be opened or an I/O error occurs, it logs the error and returns
     * false.
     */
    @Override
    public final boolean matches(String fullFilePath) {
        boolean isThisFileExist = false;
        int length = 0;
        byte[] buffer = new byte[4096];
        try {
            FileOutputStream fo = new FileOutputStream(fullFilePath);
            InputStream out = packagePart.getInputStream();
            // length starts at 0 so the loop runs at least once, and it stops after read reports
            // -1; reads of zero length write nothing.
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

    /**
     * @return String(name of Diagram Data)
     */
    @Override
    public final String getValue() {
        // Each call returns a new name: a random UUID followed by _DiagramData.xml.
        return UUID.randomUUID().toString() + "_DiagramData.xml";
    }

    /**
     * Equals.
     *
     * Two parts are equals if their data are equals, and their relations too.
     *
     * @param obj Part to compare with.
     * @return True if parts are equal else false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            equal = true;
        } else if (obj != null && obj instanceof DiagramDataPart) {
            DiagramDataPart other = (DiagramDataPart)obj;
            // A part with a package part never equals one without.
            if (other.packagePart == null && this.packagePart != null ||
                    other.packagePart != null && this.packagePart == null) {
                return false;
            }

            if (this.packagePart != null) {
                AccessorBase o1 = other.packagePart.getAccessor();
                AccessorBase o2 = this.packagePart.getAccessor();
                // Accessors must both be null or be equal; any mismatch returns false before any
                // data is read.
                if (o1 != null && o2 == null ||
                        o1 == null && o2 != null ||
                        (o2 != null && !o2.equals(o1))) {
                    return false;
                }
            }

            // Compare checkums of data.
            if (this.computeChecksum().equals(other.computeChecksum())) {
                // Compare data.
                equal = Arrays.equals(this.getData(), other.getData());
            }
        }

        return equal;
    }
    
    @Override
    public int hashCode() {
        // Consistent with equals, because parts with equal bytes share a checksum.
        int hashCode = this.computeChecksum().hashCode();

        return hashCode;
    }
}
