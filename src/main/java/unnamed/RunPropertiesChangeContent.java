/*
 * Maps the children of the rPr nested in rPrChange to wrapper classes, and reads that rPr's
 * insertion and deletion marks. The static block registers every child key with XmlElementFactory
 * as a namespace plus "rPr-" and the child's local name. RunPropertiesChange registers this class
 * under "rPrChange-rPr", and its getRPr builds one of these around the child it finds. The
 * constructor hands the node to RunPropertiesElement and wraps the same node in a RevisionMarks
 * helper, and getIns and getDel only delegate to that helper.
 */
package unnamed;

/**
 * The rPr nested inside rPrChange. It registers the same child mappings as ParagraphMarkRunProperties except
 * rPrChange, and it has no getter for a change record.
 */
public class RunPropertiesChangeContent extends RunPropertiesElement
{
	/**
	 * The single local name this wrapper stands for; it stays private here, unlike the public
	 * array in PictObject.
	 */
	private static final String[] ELEMENT_NAMES = { "rPr" };
	

	 /**
	  * The value other classes pass to XmlElementFactory.register to map a key to this wrapper, as
	  * RunPropertiesChange does for "rPrChange-rPr".
	  */
	 public static final Class<?> ELEMENT_CLASS = RunPropertiesChangeContent.class;
	
	static {
		// Runs once, when this class is first initialized. Keys use the same rPr- prefix as
		// ParagraphMarkRunProperties, so both classes register under identical keys.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-ins",RevisionMark.elementClass);
		// ins and del map to the same class, RevisionMark, which is also the base of
		// RunPropertiesChange; only the element name tells the two apart.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-del",RevisionMark.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rFonts",RFonts.elementClass);
		// All on/off flags share OnOff, and sz, szCs and kern all share FontSize.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-b",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bCs",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-i",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-iCs",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-caps",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-smallCaps",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-strike",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-dstrike",OnOff.ELEMENT_CLASS);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-u",Underline.elementClass);
		// shd, like position below, is registered through a TYPE field instead of elementClass, so
		// the factory receives whatever that field holds.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shd",ShadingElement.TYPE);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-sz",FontSize.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-szCs",FontSize.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-em",Emphasis.elementClass);

		// vertAlign gets its own run-specific class rather than a shared one.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vertAlign",VerticalAlignRun.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-color",ColorAttr.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-spacing",CharSpacing.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-kern",FontSize.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rStyle",StyleIdentifier.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-highlight",Highlight.elementClass);
		// vanish sits apart from the other on/off flags in this block but maps to the same OnOff
		// class.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vanish",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-position",Position.TYPE);
		// Here w is a child element under rPr, so its key takes the "rPr-" prefix like every other
		// entry in this block.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-w",TextWidth.elementClass);

		// cs is one more on/off flag mapped to OnOff.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-cs",OnOff.ELEMENT_CLASS);

		// The flags from emboss to webHidden all map to OnOff, so each is read the same way as b
		// or i.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-emboss",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-imprint",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-noProof",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-outline",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shadow",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-snapToGrid",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-specVanish",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-webHidden",OnOff.ELEMENT_CLASS);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-effect",TextEffect.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-eastAsianLayout",EastAsianLayout.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-fitText",FitText.elementClass);

		// bdr and lang each map to their own wrapper class.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bdr",BorderElement.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-lang",Languages.elementClass);

		// shadow maps to Shadow2010 in this 2010 namespace but to OnOff under the main namespace;
		// the namespace is part of the key.
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-glow",Glow.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-shadow",Shadow2010.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-reflection",TextReflection.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textOutline",TextOutline.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textFill",TextFill.ELEMENT_CLASS);
		// scene3d and props3d, like the other entries from glow onward, use the 2010 namespace, so
		// their keys cannot clash with main-namespace keys of the same local name.
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-scene3d",Scene3D.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-props3d",Props3D.ELEMENT_CLASS);

		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-ligatures",Ligatures.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numForm",NumberForm.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numSpacing",NumberSpacing.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-stylisticSets",StylisticSets.ELEMENT_CLASS);
		// cntxtAlts is the only 2010-namespace key in this block mapped to OnOff; every other key
		// in that namespace has its own class.
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-cntxtAlts",OnOff.ELEMENT_CLASS);
	}
	
	/**
	 * Called by RunPropertiesChange.getRPr only after its childByName lookup has returned a
	 * non-null rPr node.
	 */
	public RunPropertiesChangeContent(XmlNode node)
	{
		// The base class keeps the node; the shown code performs no null check on it before the
		// helper below is built.
		super(node);
		// helper is assigned after super(node) so it wraps the same node. getIns and getDel
		// dereference it and need it non-null.
		this.helper = new RevisionMarks(node);
	}
	
	
	/**
	 * Set only in the constructor in the shown code, so every instance shares its node with the
	 * base class.
	 */
	private RevisionMarks helper;
	
	

	/* inserted run revision mark */
	public final RevisionMark getIns()
	{
		// Nothing is cached; each call asks the helper again and returns its result unchanged.
		return this.helper.getInsertion();
	}
	

	/* deleted run mark */
	public final RevisionMark getDel()
	{
		// Works like getIns, asking the helper for the deletion mark on every call.
		return this.helper.getDeletion();
	}
}
