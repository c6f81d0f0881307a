package unnamed;

/**
 * Writes a picture fill (a:blipFill of a shape's fill, or p:blipFill of a picture): the picture of
 * the store entry that the shape's picture (260) or fill picture (390) property names, as an image
 * part of the slide that a:blip embeds.
 */
public final class BlipFillWriter extends ConverterBase
{
    public BlipFillWriter(ConverterContext context, StyleContext colorPalette)
    {
        super(context);
        this.colorPalette = colorPalette;
    }

    public final void writeBlipFill(ShapeRecord shapeRecord, ShapeRecord style, XmlCursor cursor, ElementType type)
    {
        ShapeNode blipFill = context.addElement(new NodeCursor(cursor), type);
        FillWriter.writeBlipRotation(style, blipFill);
        PropertyValue index = (PropertyValue) shapeRecord.getProperty(260);
        if (index == null)
            index = (PropertyValue) shapeRecord.getProperty(390);
        ColorEntry entry = index == null ? null : colorPalette.getEntry(index.getValue());
        if (entry == null || entry.getExtension() == null)
            return;
        String id = context.getPackage().addImage(context.getCurrentPart().getRelationshipId(), entry);
        ShapeNode blip = context.addElement(new NodeCursor(blipFill.getCursor()), ElementType.A2006_BLIP);
        blip.setProperty(PropertyKey.PR_A2006_BLIP_EMBED, id);
    }
}
