/*
 * Gives typed, read-only access to the attributes of a documentProtection XML node. The
 * constructor only stores the node; each getter then asks it for one attribute by name and returns
 * null, the attribute's text, or the attribute wrapped in a value class (an enum converter,
 * OnOffValue, HexValue, RsidValue or SimpleElement). No getter depends on another or caches
 * anything, so they can be called in any order and any number of times.
 */
package unnamed;

/**
 * Read-only view of documentProtection. Each getter looks up one attribute of node on every call
 * and returns null when it is missing, never a default value.
 */
public class DocumentProtectionElement
        extends XmlElement
{
    private static final String elementNames[] = {"documentProtection"};
    /**
     * elementClass is public and static, so other code can reach this class object without holding
     * an instance.
     */
    public static final Class<?> elementClass = DocumentProtectionElement.class;

    /**
     * The node must not be null: no getter checks it before calling getAttribute, so a null node
     * fails on the first getter call rather than here.
     */
    public DocumentProtectionElement(XmlNode e)
    {
        context = null;
        node = e;
    }

    /**
     * edit is converted through ProtectionEditType's enum; the cast assumes getEnum yields a
     * DocumentProtectionValue.
     */
    public final ProtectionEditType.DocumentProtectionValue getEdit()
    {
        // The ProtectionEditType wrapper is built on each call and dropped once its enum value has
        // been taken.
        XmlAttribute a = node.getAttribute("edit");
        if (a == null)
            return null;
        else
            return (ProtectionEditType.DocumentProtectionValue)(new ProtectionEditType(a)).getEnum();
    }

    /**
     * formatting and enforcement come back as OnOffValue wrappers, so a missing attribute (null)
     * stays distinct from an explicit off value.
     */
    public final OnOffValue getFormatting()
    {
        XmlAttribute a = node.getAttribute("formatting");
        if (a == null)
            return null;
        else
            return new OnOffValue(a);
    }

    public final OnOffValue getEnforcement()
    {
        XmlAttribute a = node.getAttribute("enforcement");
        if (a == null)
            return null;
        else
            return new OnOffValue(a);
    }

    /**
     * The null test here is written the other way round from the other getters, but the result is
     * the same: absent gives null, present gives a new SimpleElement.
     */
    public final SimpleElement getSpinCount()
    {
        XmlAttribute a = node.getAttribute("spinCount");
        if (a != null)
            return new SimpleElement(a);
        else
            return null;
    }

    public final HexValue getAlgorithmName()
    {
        XmlAttribute a = node.getAttribute("algorithmName");
        if (a == null)
            return null;
        else
            return new HexValue(a);
    }

    /**
     * cryptProviderType, cryptAlgorithmClass and cryptAlgorithmType each go through their own enum
     * wrapper, and each is null when absent.
     */
    public final CryptProviderAttr.CryptProviderKind getCryptProviderType()
    {
        // Each enum getter builds a fresh wrapper from the attribute and casts what getEnum
        // returns, so if the wrapper yields another enum type the cast throws ClassCastException.
        XmlAttribute a = node.getAttribute("cryptProviderType");
        if (a == null)
            return null;
        else
            return (CryptProviderAttr.CryptProviderKind)(new CryptProviderAttr(a)).getEnum();
    }

    public final HashAlgorithmAttr.HashAlgorithmKind getCryptAlgorithmClass()
    {
        XmlAttribute a = node.getAttribute("cryptAlgorithmClass");
        if (a == null)
            return null;
        else
            return (HashAlgorithmAttr.HashAlgorithmKind)(new HashAlgorithmAttr(a)).getEnum();
    }

    public final AnyTypeAttr.AnyTypeKind getCryptAlgorithmType()
    {
        XmlAttribute a = node.getAttribute("cryptAlgorithmType");
        if (a == null)
            return null;
        else
            return (AnyTypeAttr.AnyTypeKind)(new AnyTypeAttr(a)).getEnum();
    }

    /**
     * cryptAlgorithmSid and cryptSpinCount are wrapped as SimpleElement with no parsing or range
     * check in this class.
     */
    public final SimpleElement getCryptAlgorithmSid()
    {
        XmlAttribute a = node.getAttribute("cryptAlgorithmSid");
        if (a == null)
            return null;
        else
            return new SimpleElement(a);
    }

    public final SimpleElement getCryptSpinCount()
    {
        XmlAttribute a = node.getAttribute("cryptSpinCount");
        if (a == null)
            return null;
        else
            return new SimpleElement(a);
    }

    public final HexValue getCryptProvider()
    {
        XmlAttribute a = node.getAttribute("cryptProvider");
        if (a == null)
            return null;
        else
            return new HexValue(a);
    }

    /**
     * algIdExt and cryptProviderTypeExt come back as RsidValue, while their Source partners come
     * back as HexValue, so callers must not assume the two attributes of a pair share a type.
     */
    public final RsidValue getAlgIdExt()
    {
        XmlAttribute a = node.getAttribute("algIdExt");
        if (a == null)
            return null;
        else
            return new RsidValue(a);
    }

    public final HexValue getAlgIdExtSource()
    {
        XmlAttribute a = node.getAttribute("algIdExtSource");
        if (a == null)
            return null;
        else
            return new HexValue(a);
    }

    public final RsidValue getCryptProviderTypeExt()
    {
        XmlAttribute a = node.getAttribute("cryptProviderTypeExt");
        if (a == null)
            return null;
        else
            return new RsidValue(a);
    }

    public final HexValue getCryptProviderTypeExtSource()
    {
        XmlAttribute a = node.getAttribute("cryptProviderTypeExtSource");
        if (a == null)
            return null;
        else
            return new HexValue(a);
    }

    /**
     * hashValue, saltValue, salt and hash are returned as the raw attribute text; nothing here
     * decodes them.
     */
    public final String getHashValue()
    {
        // Because the raw text is returned, each call yields the attribute's current string with
        // no trimming or validation done in this class.
        XmlAttribute a = node.getAttribute("hashValue");
        if (a == null)
            return null;
        else
            return a.getValue();
    }

    public final String getSaltValue()
    {
        XmlAttribute a = node.getAttribute("saltValue");
        if (a == null)
            return null;
        else
            return a.getValue();
    }

    public final String getSalt()
    {
        XmlAttribute a = node.getAttribute("salt");
        if (a == null)
            return null;
        else
            return a.getValue();
    }

    public final String getHash()
    {
        XmlAttribute a = node.getAttribute("hash");
        if (a == null)
            return null;
        else
            return a.getValue();
    }
}
