package unnamed;

/**
 * Writes CNV Prop type
 */
public final class CnvPrWriter extends ConverterBase
{
    /**
     * Creates CnvPr Writer.
     *
     * @param context docs context
     */
    public CnvPrWriter(ConverterContext context)
    {
        super(context);
    }

    /**
     * writes CNV Prop type
     *
     * @param tbi text box info
     * @param clientElement xml cursor
     */
    public final void writeCnvPr(TextBoxInfo tbi, XmlCursor clientElement)
    {
        // Nothing is written when tbi is null.
        if (tbi != null)
        {
            NodeCursor clientNc = new NodeCursor(clientElement);
            ShapeNode cnvP = context.addElement(clientNc, ElementType.P2006_CNVPR);

            int id = tbi.getShapeId();

            // Only slide parts register the id. The slide's max shape id only grows, so it stays
            // at or above every id added.
            if (RelationshipType.SLIDE == context.getCurrentPart().getType())
            {    // register the shape id with the current slide
	            String slideRid = context.getCurrentPart().getRelationshipId();
	            ShapeIdMap shapeIdMap = context.getPackage().getShapeIdMaps().getShapeIdMap(slideRid);
	            shapeIdMap.addShapeId(id);

	            if (id > shapeIdMap.getMaxShapeId())
            		shapeIdMap.setMaxShapeId(id);
            }

            cnvP.setProperty(PropertyKey.PR_P2006_CNVPR_ID, id);
            // The name attribute is always written, and always empty.
            cnvP.setProperty(PropertyKey.PR_P2006_CNVPR_NAME, "");
        }
    }
}
