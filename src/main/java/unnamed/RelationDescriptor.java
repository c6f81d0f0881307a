/*
 * Defines constant descriptors, each pairing a relationship type URI with a content type, a part
 * name under /word and the class that models that part. The constructor hands all four values to
 * PartDescriptor. getRelation is another name for getRelationshipType.
 */
package unnamed;

/**
 * The parts that drawings of a document reach: diagram data, layout, colours, style and drawing,
 * images, and the comments extension.
 */
public final class RelationDescriptor extends PartDescriptor {

    /**
     * Most of the constants below build their relationship type by appending a last segment to
     * this transitional office prefix.
     */
    private static final String OFFICE_RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    public static final RelationDescriptor DIAGRAM_DATA = new RelationDescriptor(OFFICE_RELATIONSHIPS + "diagramData",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml", "/word/diagrams/data#.xml",
            DiagramDataPart.class);
    public static final RelationDescriptor DIAGRAM_LAYOUT = new RelationDescriptor(OFFICE_RELATIONSHIPS + "diagramLayout",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml", "/word/diagrams/layout#.xml",
            DiagramLayoutPart.class);
    /**
     * The relationship type ends in diagramQuickStyle, while the content type ends in
     * diagramStyle.
     */
    public static final RelationDescriptor DIAGRAM_STYLE = new RelationDescriptor(OFFICE_RELATIONSHIPS + "diagramQuickStyle",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml", "/word/diagrams/quickStyle#.xml",
            DiagramStylePart.class);
    public static final RelationDescriptor DIAGRAM_COLORS = new RelationDescriptor(OFFICE_RELATIONSHIPS + "diagramColors",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml", "/word/diagrams/colors#.xml",
            DiagramColorsPart.class);
    /**
     * Unlike the other diagram parts, the drawing's relationship type lies in a Microsoft
     * namespace rather than under OFFICE_RELATIONSHIPS.
     */
    public static final RelationDescriptor DIAGRAM_DRAWING = new RelationDescriptor(
            "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing",
            "application/vnd.ms-office.drawingml.diagramDrawing+xml", "/word/diagrams/drawing#.xml",
            DiagramDrawingPart.class);
    /**
     * All three image constants declare image/png and a .png part name.
     */
    public static final RelationDescriptor IMAGE_RELATION = new RelationDescriptor(OFFICE_RELATIONSHIPS + "image",
            "image/png", "/word/media/image#.png", PictureData.class);
    /**
     * Identical to IMAGE_RELATION except for the relationship type, which uses the Strict OOXML
     * namespace.
     */
    public static final RelationDescriptor IMAGE_RELATION_ALT = new RelationDescriptor(
            "http://purl.oclc.org/ooxml/officeDocument/relationships/image", "image/png", "/word/media/image#.png",
            PictureData.class);
    /**
     * Matches IMAGE_RELATION in every value but the part class, which is ImagePart2 instead of
     * PictureData.
     */
    public static final RelationDescriptor IMAGE_PART = new RelationDescriptor(OFFICE_RELATIONSHIPS + "image",
            "image/png", "/word/media/image#.png", ImagePart2.class);
    public static final RelationDescriptor WORDML_EXTENSION = new RelationDescriptor(
            "http://schemas.microsoft.com/office/2011/relationships/commentsExtended",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.commentsExtended+xml",
            "/word/commentsExtended.xml", WordMlExtensionPart.class);

    public RelationDescriptor(String relationshipType, String contentType, String partName,
            Class<? extends DocumentContext> partClass) {
        super(relationshipType, contentType, partName, partClass);
    }

    public final String getRelation() {
        return getRelationshipType();
    }
}
