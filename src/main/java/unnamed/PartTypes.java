/*
 * Defines one PartDescriptor per WordprocessingML part kind, each built from a relationship-type
 * stem and a content-type stem. Static fields are made in textual order, and each PartDescriptor
 * constructor registers itself under its relationship type only if that type is still free. So
 * where kinds share a type, the earliest field is the one find returns. Calling find first
 * initializes this class, so every descriptor here is registered before the lookup.
 */
package unnamed;

/**
 * The parts of a WordprocessingML package and the classes that read them.
 */
public final class PartTypes {

    /**
     * Ends in "/" so a suffix completes the type, e.g. "styles" gives ".../relationships/styles".
     */
    private static final String OFFICE_RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
    /**
     * Ends in "." so "styles+xml" gives
     * "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml".
     */
    private static final String WORD_TYPES = "application/vnd.openxmlformats-officedocument.wordprocessingml.";

    /**
     * Made before TEMPLATE, which has the same relationship type, so find of the officeDocument
     * type returns MAIN_DOCUMENT and never TEMPLATE.
     */
    public static final PartDescriptor MAIN_DOCUMENT = new PartDescriptor(OFFICE_RELATIONSHIPS + "officeDocument",
            WORD_TYPES + "document.main+xml", "/word/document.xml", null);
    public static final PartDescriptor TEMPLATE = new PartDescriptor(OFFICE_RELATIONSHIPS + "officeDocument",
            WORD_TYPES + "template.main+xml", "/word/document.xml", null);
    public static final PartDescriptor STYLES = new PartDescriptor(OFFICE_RELATIONSHIPS + "styles",
            WORD_TYPES + "styles+xml", "/word/styles.xml", StyleSheetPart.class);
    public static final PartDescriptor NUMBERING = new PartDescriptor(OFFICE_RELATIONSHIPS + "numbering",
            WORD_TYPES + "numbering+xml", "/word/numbering.xml", NumberingPart.class);
    public static final PartDescriptor SETTINGS = new PartDescriptor(OFFICE_RELATIONSHIPS + "settings",
            WORD_TYPES + "settings+xml", "/word/settings.xml", SettingsPart.class);
    public static final PartDescriptor FONT_TABLE = new PartDescriptor(OFFICE_RELATIONSHIPS + "fontTable",
            WORD_TYPES + "fontTable+xml", "/word/fontTable.xml", FontTablePart.class);
    public static final PartDescriptor WORD_EXTENSION = new PartDescriptor(OFFICE_RELATIONSHIPS + "comments",
            WORD_TYPES + "comments+xml", "/word/comments.xml", WordMlExtensionPart.class);
    /**
     * keyFor(2) turns "/word/header#.xml" into "/word/header2.xml".
     */
    public static final PartDescriptor HEADER = new PartDescriptor(OFFICE_RELATIONSHIPS + "header",
            WORD_TYPES + "header+xml", "/word/header#.xml", HeaderPart.class);
    public static final PartDescriptor FOOTER = new PartDescriptor(OFFICE_RELATIONSHIPS + "footer",
            WORD_TYPES + "footer+xml", "/word/footer#.xml", FooterPart.class);
    /**
     * The first "image" descriptor, so find returns this one, with a null content type and no
     * extension, rather than any PICTURE_n.
     */
    public static final PartDescriptor PICTURE = new PartDescriptor(OFFICE_RELATIONSHIPS + "image",
            null, "/word/media/image#", PictureData.class);

    /** Pictures by the picture type numbers of Word: 2 EMF up to 11 BMP. */
    public static final PartDescriptor PICTURE_2 = picture("image/x-emf", "emf");
    /**
     * Each goes through picture(), which also registers nothing new, since PICTURE already holds
     * the "image" type.
     */
    public static final PartDescriptor PICTURE_3 = picture("image/x-wmf", "wmf");
    public static final PartDescriptor PICTURE_4 = picture("image/pict", "pict");
    public static final PartDescriptor PICTURE_5 = picture("image/jpeg", "jpeg");
    public static final PartDescriptor PICTURE_6 = picture("image/png", "png");
    public static final PartDescriptor PICTURE_7 = picture("image/dib", "dib");
    public static final PartDescriptor PICTURE_8 = picture("image/gif", "gif");
    public static final PartDescriptor PICTURE_9 = picture("image/tiff", "tiff");
    public static final PartDescriptor PICTURE_10 = picture("application/postscript", "eps");
    public static final PartDescriptor PICTURE_11 = picture("image/bmp", "bmp");

    static {
        // the drawing parts are found by relationship type too
        RelationDescriptor.DIAGRAM_DATA.getRelation();
    }

    private PartTypes() {
    }

    /**
     * The extension follows the number: for "png", keyFor(3) gives "/word/media/image3.png".
     */
    private static PartDescriptor picture(String contentType, String extension) {
        return new PartDescriptor(OFFICE_RELATIONSHIPS + "image", contentType, "/word/media/image#." + extension,
                PictureData.class);
    }

    /** The descriptor of a relationship type; null for a type no class reads. */
    public static PartDescriptor find(String relationshipType) {
        // Searches the registry shared by every PartDescriptor made so far, including those made
        // outside this class.
        return PartDescriptor.forRelationshipType(relationshipType);
    }
}
