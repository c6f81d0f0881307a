/*
 * Wraps a mailMerge settings node. When the class is first initialized, it registers a class for
 * each of its child elements with XmlElementFactory. It has no getters, so apart from holding the
 * node these registrations are all it does. Each key pairs a mailMerge child name with the class
 * chosen for that child.
 */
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

    static
    {
        // Keys are mailMerge, a hyphen and the child name, all in the WordprocessingML main
        // namespace; the prefix is written out instead of looping over elementNames as
        // LevelElement does.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-mainDocumentType", MainDocumentType.elementClass);
        // linkToQuery, doNotSuppressBlankLines, mailAsAttachment and viewMergedData all map to
        // OnOff.elementClass.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-linkToQuery", OnOff.elementClass);
        // dataType and destination map to the DataType and Destination wrappers in this package.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-dataType", DataType.elementClass);
        // connectString, query, addressFieldName and mailSubject all map to
        // StyleIdentifier.elementClass, the same class LevelElement registers for pStyle.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-connectString", StyleIdentifier.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-query", StyleIdentifier.elementClass);
        // dataSource and headerSource share ExternalReferences.TYPE.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-dataSource", ExternalReferences.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-headerSource", ExternalReferences.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-doNotSuppressBlankLines", OnOff.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-destination", Destination.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-addressFieldName", StyleIdentifier.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-mailSubject", StyleIdentifier.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-mailAsAttachment", OnOff.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-viewMergedData", OnOff.elementClass);
        // activeRecord and checkErrors map to IntegerSetting.TYPE.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-activeRecord", IntegerSetting.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-checkErrors", IntegerSetting.TYPE);
        // odso maps to MailMergeDataSource.classRef.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-odso", MailMergeDataSource.classRef);
    }

    public MailMerge(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
