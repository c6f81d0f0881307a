/*
 * Wraps a captions element, giving typed access to its caption children as a list and to its
 * autoCaptions child. Static initialization registers both child classes with the factory.
 */
package unnamed;

import java.util.List;

public class Captions extends XmlElement
{
    private static final String[]    elementNames    = { "captions" };
        public  static final Class<?>        elementClass    = Captions.class;
        static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "captions-caption", Caption.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "captions-autoCaptions", AutoCaptions.elementClass);
    }
        public Captions(XmlNode node)
    {
        context = null;
        this.node = node;
    }
    public final List<Caption>   getCaptions()
    {
        return childrenAs("caption", Caption.class);
    }
        public final AutoCaptions    getAutoCaptions()
    {
        // A missing autoCaptions child gives null rather than an empty wrapper.
        XmlNode buffer = childByName("autoCaptions");
        return (buffer != null? new AutoCaptions(buffer): null); 
    }
}
