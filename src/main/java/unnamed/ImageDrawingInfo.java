/*
 * Wraps one picture drawing element and exposes its description, name, numeric id, the picture it
 * embeds, its shape properties and its fill children. The element's properties are read once at
 * construction. The picture is looked up on each call through the part that owns the relationship.
 * That part comes either straight from the caller or from the owner of a resolved part.
 */
package unnamed;

public final class ImageDrawingInfo extends ShadingFormat {

    private DocumentContext relatedPart;
    private FrameProperties cachedPictureRef;
    private PicElement drawingNode;

    private String description;
    private String name;
    private Long sequenceId;

    private ResolvedPart resolvedPart;

    public ImageDrawingInfo(PicElement drawingNode, DocumentContext relatedPart) {
        this.drawingNode = drawingNode;
        readProperties();

        this.relatedPart = relatedPart;
        cachedPictureRef = null;
    }

    /**
     * With this constructor relatedPart stays null. getPicture then goes through the resolved
     * part's owner, and getFrameProperties passes FrameImpl a null part.
     */
    public ImageDrawingInfo(PicElement drawingNode, ResolvedPart resolvedPart) {
        this.resolvedPart = resolvedPart;
        this.drawingNode = drawingNode;
        readProperties();
    }

    /**
     * Any level may be missing. A missing level leaves the matching fields null, and sequenceId
     * stays null when there is no id.
     */
    private void readProperties() {
        NonVisualPicProps2 drawingInfo = this.drawingNode.getNvPicPr();
        if (drawingInfo != null) {
            TextSource textSource = drawingInfo.getCNvPr();
            if (textSource != null) {
                this.description = textSource.getDescr();
                this.name = textSource.getName();

                MarginSource source = textSource.getId();
                if (source != null) {
                    this.sequenceId = source.getLongValue();
                }
            }
        }
    }

    /**
     * Follows the blip fill to the embed relationship id and resolves that id in the owning part.
     * It returns null when any step is missing or the id is empty. The result is cast to
     * PictureData, so a target of another kind throws ClassCastException.
     */
    @Override
    public final CellSpacing getPicture() {
        PictureData pictureData = null;

        BlipFill blipFill = drawingNode.getBlipFill();
        if (blipFill != null) {
            Blip blip = blipFill.getBlip();
            if (blip != null) {
                MathValue mathValue = blip.getEmbed();
                if (mathValue != null) {
                    String embedId = mathValue.value();
                    if (embedId != null && embedId.length() != 0) {
                        DocumentContext context = null;
                        if (this.relatedPart != null) {
                            context = this.relatedPart;
                        } else if (this.resolvedPart != null) {
                            context = this.resolvedPart.owner.getPart();
                        }
                        if (context != null) {
                            DocumentContext part = context.getPartById(embedId);
                            String error1 = "relatedPart should not be null. embedId: " + embedId;
                            String error2 = "relatedPart should be instance of XWPFPictureData. " + "embedId: " + embedId;
                            pictureData = (PictureData) part;
                        }
                    }
                }
            }
        }
        return pictureData;
    }

    @Override
    public final FrameProperties getFrameProperties() {
        FrameProperties frameRef = null;

        // Builds the frame once from the shape properties and caches it. When the element has
        // none, null is returned and nothing is cached, so the lookup is repeated on the next
        // call.
        if (cachedPictureRef != null) {
            frameRef = cachedPictureRef;
        } else {
            ShapePropertiesElement frameSource = this.drawingNode.getSpPr();
            if (frameSource != null) {
                frameRef = new FrameImpl(frameSource, relatedPart);
                cachedPictureRef = frameRef;
            }
        }

        return frameRef;
    }


    @Override
    public final ChildrenBase getChildren() {
        BlipFill blipFill = this.drawingNode.getBlipFill();
        return blipFill == null ? null : new ChildrenWrapper(blipFill);
    }
}
