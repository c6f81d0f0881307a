package unnamed;

/**
 * MainDocumentType
 * Mail Merge Document Type
 */
public class MainDocumentType extends Element
{
    public static final Class<?> elementClass = MainDocumentType.class;
    private static final String[] elementNames = new String[] {"mainDocumentType",};

    /**
     * Constructs a new MainDocumentType element
     */
    public MainDocumentType(XmlNode node)
    {
        // Clears the context; only the wrapped node is kept, and no getters read it.
        this.context = null;
        this.node = node;
    }
}
