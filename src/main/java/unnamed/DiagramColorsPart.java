package unnamed;

import cn.norvavio.base.log.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class DiagramColorsPart extends DocumentContext implements ElementMatcher {
    /**
     * Computed on first use and never reset, so hashCode keeps the first value.
     */
    private Long checksum = null;
    private static final String TAG = null;

    protected DiagramColorsPart() {
    }

    public DiagramColorsPart(DocumentContext parent_, final OpcPart part_, final PartRelation descriptor_) {
        super(parent_, part_, descriptor_);
    }

    public static DiagramColorsPart findDiagramColors(DocumentContext out, int typeRel_) {
        return (DiagramColorsPart)DocumentContext.createNumberedPart(out, RelationDescriptor.DIAGRAM_COLORS, typeRel_);
    }

    /**
     * Compute checksum of Diagram Colors part.
     * @return Checksum of part.
     */
    private Long computeChecksum() {
        // The stream is read for the checksum only once per instance.
        if (checksum == null) {
            InputStream in = null;
            byte[] data;
            try {
                in = packagePart.getInputStream();
                data = StreamUtils.toByteArray(in);
            } catch (IOException e) {
                // Read and close failures both surface as the unchecked PartException.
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
     * Read all data from the part's inputStream and return it
     * @return Array of byte from inputStream
     */
    private byte[] getData() {
        // Rereads the whole stream on every call; nothing is cached.
        byte[] data;
        try (InputStream in = packagePart.getInputStream()) {
            data = StreamUtils.toByteArray(in);
        } catch (IOException e) {
            throw new PartException(e);
        }
        return data;
    }

    /**
     * @param fullFilePath
     * @return boolean(true/false if the file wrote or not)
     */
    @Override
    public final boolean matches(String fullFilePath) {
        // Copies the part into the file at the given path, replacing any existing content; true
        // only after the full copy.
        boolean isThisFileExist = false;
        int length = 0;
        byte[] buffer = new byte[4096];
        try (FileOutputStream fo = new FileOutputStream(fullFilePath);
             InputStream out = packagePart.getInputStream()) {
            // Ends when read returns -1; a zero-length read writes nothing.
            while ((length != -1)) {
                length = out.read(buffer);
                if (length > 0) {
                    fo.write(buffer, 0, length);
                }
            }
            fo.close();
            isThisFileExist = true;
        } catch (FileNotFoundException e) {
            // Failures are logged and reported as false.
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
     * @return String(name of DiagramColors)
     */
    @Override
    public final String getValue() {
        // Returns a new random file name on every call.
        return UUID.randomUUID().toString() + "_DiagramColors.xml";
    }

    /**
     * Overriding the equals()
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
        } else if (obj != null && obj instanceof DiagramColorsPart) {
            // Checks run from cheapest to dearest: presence of parts, accessors, checksum, then a
            // byte-for-byte comparison so that equal checksums alone never make parts equal.
            DiagramColorsPart other = (DiagramColorsPart)obj;
            // Exactly one side without a package part means unequal.
            if (other.packagePart == null && this.packagePart != null ||
                    other.packagePart != null && this.packagePart == null) {
                return false;
            }

            if (this.packagePart != null) {
                AccessorBase o1 = other.packagePart.getAccessor();
                AccessorBase o2 = this.packagePart.getAccessor();
                // Accessors must be both null or equal.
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

    /**
     * Overriding the hashCode(), in order to be coherent with the equals().
     * @return Hash code of DiagramColors part.
     */
    @Override
    public int hashCode() {
        // Derived from the same checksum as equals, so equal parts hash alike.
        int hashCode = this.computeChecksum().hashCode();

        return hashCode;
    }
}
