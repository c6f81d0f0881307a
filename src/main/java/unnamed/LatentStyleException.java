/*
 * Wraps an lsdException XML node as an Element. The constructor stores the node and sets the
 * inherited context to null.
 */
package unnamed;

/**
 * LatentStyleException
 * Latent Style Exception
 */
public class LatentStyleException extends Element
{
    public static final Class<?> elementClass = LatentStyleException.class;
    public static final String[] elementNames = new String[]
    {
        "lsdException",
    };

    public LatentStyleException(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
