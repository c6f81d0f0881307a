/*
 * Wraps an embedded package part as ImageData, providing a random file name that keeps the part's
 * extension and the part's full bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

public class EmbeddedPart extends DocumentContext
        implements ImageData {
    private static final String TAG = null;

    /**
     * Constructor
     */
    protected EmbeddedPart() {
    }

    public EmbeddedPart(DocumentContext parent_,
                        final OpcPart part_,
                        final PartRelation descriptor_) {
        super(parent_, part_, descriptor_);
    }

    public static EmbeddedPart createEmbeddedPart(ImagePart2 parent,
                                                  final RelationDescriptor contentType,
                                                  final int partName,
                                                  String rID) {

        // Builds the part through the shared related-part factory under the given parent and
        // relation, then casts it.
        return (EmbeddedPart) DocumentContext.createRelatedPart(parent, contentType,
                partName, rID);
    }
    
    /**
     * @see ImageData#getContentType()
     */
    @Override
    public final String getContentType() {
		// Returns a new UUID on each call, plus a dot and the extension of the part name, so a
		// part ending in .bin gives a random name ending in .bin.
		return UUID.randomUUID().toString() + "."
				+ this.packagePart.getPartName().getExtension();
    }

    /**
     * @see ImageData#getData()
     */
    @Override
    public final byte[] getData() {
        byte[] data = null;
        try {
            // Reads every byte on each call; an IOException becomes a PartException, so the method
            // never returns null.
            data = StreamUtils.toByteArray(this.packagePart.getInputStream());
        } catch (IOException e) {
            throw new PartException(e);
        }

        return data;
    }

}
