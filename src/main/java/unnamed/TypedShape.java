/*
 * Wraps a VmlShape as a MediaShape node and returns its type attribute string unchanged, read
 * fresh on each call.
 */
package unnamed;

public final class TypedShape extends SourceBackedNode implements MediaShape {

    private VmlShape source4;

    public TypedShape( VmlShape source4,DocumentContext context)
    {

        super(source4, context);
        this.source4 = source4;
    }

    @Override
    public final String getType()
    {
        VmlShape vmlShape=source4;
        String type = source4.getType();
        String result=type;
        return result;

    }
}
