/*
 * Represents an image package part whose constructor scans the part's own relationships for the
 * first image relation. It records that relation's id, target URI, target mode and type.
 * getImageReference follows the recorded relation to the related part, but only for internal or
 * unspecified targets. The other getters return the recorded values or the part's raw bytes.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.UUID;

public class ImagePart2 extends DocumentContext implements
        ImagePart {
    private static final String TAG = null;
    /**
     * These four fields stay null when no image relation is found or the relationships cannot be
     * read.
     */
    private String relationId = null;
    private URI targetUri = null;
    private RelationshipType targetMode = null;
    private String relationType = null;

    protected ImagePart2() {
    	
    }

    /**
     * Remembers the first picture relationship of this part.
     */
    public ImagePart2(DocumentContext parent_,
    		              final OpcPart part_,
    		              final PartRelation descriptor_) {
    	    super(parent_, part_, descriptor_);
            try {
                // Relationships are checked in list order, and either of the two image relation
                // types counts as a match.
                PartRelationList relationships = this.packagePart.getRelationships();
                int nRelationCount = relationships.size();
                for (int idx = 0; idx < nRelationCount; ++idx) {
                    PartRelation curRel = relationships.get(idx);
                    String curRelRelationType = curRel.getRelationType();
                    if (curRelRelationType != null
                            && (curRelRelationType.equals(RelationDescriptor.IMAGE_RELATION.getRelation())
                            || curRelRelationType.equals(RelationDescriptor.IMAGE_RELATION_ALT.getRelation()))) {
                        relationId = curRel.getId();
                        targetUri = curRel.getTargetUri();
                        targetMode = curRel.getTargetMode();
                        relationType = curRelRelationType;
                        // Stops at the first match, so any later image relations are ignored.
                        return;
                    }
            }
        } catch (InvalidFormatException e) {
            // The error is only logged; the object is still built, with the relation fields left
            // null.
            Log.e(TAG, "InvalidFormatException:", e);
        }
    }
    
    /**
     * Obtains the numbered image part from the shared factory and casts it to this type.
     */
    public static ImagePart2 findImage(DocumentContext pkg, int rId) {
        return (ImagePart2) DocumentContext.createNumberedPart(pkg, RelationDescriptor.IMAGE_PART, rId);
    }
    
    /**
     * @see ImagePart#getContentType()
     */
    @Override
    public final String getContentType() {
    	    // Returns a new random name on each call: a UUID, a dot and the extension of the part
    	    // name.
    	    return UUID.randomUUID().toString() + "." + this.packagePart.getPartName().getExtension();
    }

    /**
     * @see ImagePart#getImageReference()
     */
    @Override
    public final ImageData getImageReference() {
        ImageData afterCheckImageData = null;
        // Returns null when no relation was recorded or the target is external. Otherwise the
        // related part under relationId is cast to ImageData.
        if (relationId != null
                && (targetMode == null || RelationshipType.INTERNAL == targetMode)) {
            DocumentContext relatedPart = getRelatedPart(relationId);
            String msg = "relatedPart should not be null. embedId: "
                    + relationId;
            String imgMsg = "relatedPart should be instance of XWPFPictureData. embedId: "
                    + relationId;
            afterCheckImageData = (ImageData) relatedPart;
        }

        return afterCheckImageData;
    }
    
    /**
     * @see ImagePart#getPartName()
     */
    @Override
    public final String getPartName() {
        // Returns the recorded relation id, not a package part name.
        return relationId;
    }
    
    /**
     * @see ImagePart#getTargetType()
     */
    @Override
    public final RelationshipType getTargetType() {
        return targetMode;
    }
    
    /**
     * @see ImagePart#getTargetUri()
     */
    @Override
    public final URI getTargetUri() {
        return targetUri;
    }
    
    /**
     * @see ImagePart#getTargetPath()
     */
    @Override
    public final String getTargetPath() {
        // Returns the recorded relation type string.
        return relationType;
    }
    
    /**
     * @see ImagePart#getData()
     */
    @Override
    public final byte[] getData() {
        // An IOException here is logged and null is returned, while EmbeddedPart throws
        // PartException in the same case.
        byte[] data = null;
        try (InputStream in = this.packagePart.getInputStream()) {
            data = StreamUtils.toByteArray(in);
        } catch (IOException e) {
            Log.e(TAG, "IOException:", e);
        }
        
        return data;
    }
}
