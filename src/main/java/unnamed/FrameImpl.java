package unnamed;

/**
 * The frame of a picture as its shape properties (spPr) give it: the rotation of its transform,
 * and the picture that a fill of its own embeds. spPr carries no lock, visibility, print or
 * placement setting, so those getters give null, which FrameProperties reads as "not set".
 */
public final class FrameImpl extends FrameProperties {
    private final ShapePropertiesElement source;
    @Deprecated
    private final DocumentContext relatedPart;

    public FrameImpl(ShapePropertiesElement source, DocumentContext relatedPart) {
        this.source = source;
        this.relatedPart = relatedPart;
    }

    /** The rotation in 60000ths of a degree; null without a transform or rotation. */
    @Override
    public final Integer getStyleLevel() {
        Transform2D transform = source.getXfrm();
        Angle rotation = transform == null ? null : transform.getRot();
        return rotation == null ? null : rotation.getInteger();
    }

    /**
     * Null unless the shape properties hold a blip fill whose embed id names a part of the related
     * part. A part of another type fails the cast, as in ImageDrawingInfo.
     */
    @Override
    public final CellSpacing getCellSpacing() {
        BlipFill fill = source.getBlipFill();
        Blip blip = fill == null ? null : fill.getBlip();
        MathValue embed = blip == null ? null : blip.getEmbed();
        String embedId = embed == null ? null : embed.value();
        if (embedId == null || embedId.length() == 0 || relatedPart == null) {
            return null;
        }
        return (PictureData) relatedPart.getPartById(embedId);
    }

    @Override
    public final Boolean isLocked() {
        return null;
    }

    @Override
    public final Boolean isVisible() {
        return null;
    }

    @Override
    public final Boolean isPrintable() {
        return null;
    }

    @Override
    public final Placement getAnchor() {
        return null;
    }
}
