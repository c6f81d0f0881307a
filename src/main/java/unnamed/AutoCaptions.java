/*
 * Exposes the autoCaption children of an autoCaptions element as AutoCaption wrappers.
 */
package unnamed;

import java.util.List;

public class AutoCaptions extends XmlElement
{
    private static final String[]    elementNames    = { "autoCaptions" };
        public  static final Class<?>    elementClass    = AutoCaptions.class;
        /**
         * Runs once at class initialization and registers AutoCaption under the child key
         * autoCaptions-autoCaption in the wordprocessingml namespace.
         */
        static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "autoCaptions-autoCaption", AutoCaption.elementClass);
    }
        public AutoCaptions(XmlNode node)
    {
        context = null;
        this.node = node;
    }
    public final List<AutoCaption>    getAutoCaption()
    {
        // Wrapping each child is left to childrenAs, keyed by the autoCaption name.
        return childrenAs("autoCaption", AutoCaption.class);
    }
}
