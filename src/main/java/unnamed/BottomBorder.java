/*
 * Specializes PageBorderSide for the bottom element; after the base constructor runs, it stores
 * the given node itself and clears the context.
 */
package unnamed;

public class BottomBorder extends PageBorderSide
{
    private static final String[]    elementNames    = { "bottom" };
    public  static final Class<?>               elementClass    = BottomBorder.class;
    
        public BottomBorder(XmlNode elementSource)
    {
        super(elementSource);
        this.context = null;
        this.node = elementSource;
    }
}
