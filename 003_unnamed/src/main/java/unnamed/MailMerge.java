package unnamed;

/**
 * MailMerge
 * Mail Merge Settings
 */
public class MailMerge extends Element
{
    public static final Class<?> elementClass = MailMerge.class;
    public static final String[] elementNames = new String[]
    {
        "mailMerge"
    };

    /**
     * Maps each child of "mailMerge" to a wrapper under "mailMerge-<child>" keys. Several text
     * children reuse StyleIdentifier and the flags reuse OnOff, so those wrappers are shared with
     * other elements. A change to them affects every user.
     */
    static
    {
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-mainDocumentType", MainDocumentType.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-linkToQuery", OnOff.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-dataType", DataType.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-connectString", StyleIdentifier.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-query", StyleIdentifier.elementClass);
        // dataSource and headerSource both map to ExternalReferences.TYPE.
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-dataSource", ExternalReferences.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-headerSource", ExternalReferences.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-doNotSuppressBlankLines", OnOff.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-destination", Destination.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-addressFieldName", StyleIdentifier.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-mailSubject", StyleIdentifier.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-mailAsAttachment", OnOff.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-viewMergedData", OnOff.elementClass);
        // activeRecord and checkErrors are both typed as IntegerSetting.
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-activeRecord", IntegerSetting.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-checkErrors", IntegerSetting.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-odso", MailMergeDataSource.classRef);
    }

    /**
     * Clears the context and keeps the node. This class has no getters; children are typed only by
     * the mappings above.
     */
    public MailMerge(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
