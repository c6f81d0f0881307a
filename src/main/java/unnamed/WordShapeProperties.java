/*
 * Wraps a wsp node and registers its spPr child, so that the element factory maps that child to a
 * shape-properties wrapper. The wrapper itself exposes no getters.
 */
package unnamed;

public class WordShapeProperties extends XmlElement
{
    public static final Class<?> classRef = WordShapeProperties.class;
    private static final String[] elementNames   = { "wsp" };
        public  static final Class<?>       elementClass    = WordShapeProperties.class;
    /**
     * Maps the spPr child of wsp, in the 2010 wordprocessingShape namespace, to ShapeProperties.
     */
    static
    {
        // Runs once, when the class is initialized, so the mapping exists only after this class
        // has been loaded.
        XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordprocessingShape", "wsp-spPr", ShapePropertiesElement.classRef);
    }
    public WordShapeProperties(XmlNode node)
    {
        context = null;
        this.node = node;
    }
}
