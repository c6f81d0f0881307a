/*
 * Wraps a numPicBullet node. When the class is first initialized, it registers the pict and
 * drawing child types with XmlElementFactory.
 */
package unnamed;

/**
 * NumberPictureBullet
 * Picture Bullet Definition
 */
public class NumberPictureBullet extends Element
{
    /**
     * classRef and elementClass hold the same Class object.
     */
    public static final Class<?> classRef = NumberPictureBullet.class;
    public static final Class<?> elementClass = NumberPictureBullet.class;
    private static final String[] elementNames = new String[]
    {
        "numPicBullet"
    };

    /**
     * elementNames holds only numPicBullet, so the loop registers exactly two keys,
     * numPicBullet-pict and numPicBullet-drawing.
     */
    static
    {
        for (String name : elementNames)
        {
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-pict", PictObject.ELEMENT_CLASS);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-drawing", Drawing.elementClass);
        }
    }

    public NumberPictureBullet(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
