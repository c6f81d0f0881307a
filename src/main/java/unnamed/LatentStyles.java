/*
 * Wraps a latentStyles node. When the class is first initialized, it registers the lsdException
 * child type with XmlElementFactory.
 */
package unnamed;

/**
 * LatentStyles
 * Latent Styles Information
 * @subelement lsdException
 */
public class LatentStyles extends Element
{
    /**
     * The latentStyles-lsdException key maps that child to LatentStyleException.elementClass.
     */
    static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "latentStyles-lsdException", LatentStyleException.elementClass);
    }

    public static final Class<?> elementClass = LatentStyles.class;
    private static final String[] elementNames = new String[]
    {
        "latentStyles",
    };

    public LatentStyles(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
