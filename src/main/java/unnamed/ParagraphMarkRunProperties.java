/*
 * Maps the child elements of a WordprocessingML rPr element to the classes that wrap them, and
 * reads the revision data of one such element. The static block registers these mappings with
 * XmlElementFactory, keyed by namespace plus "rPr-" and the child's local name, for both the main
 * and the 2010 namespace. An instance wraps an rPr node through RunPropertiesElement and builds a
 * RevisionMarks helper on the same node. getIns and getDel go through that helper, while
 * getRPrChange finds its child on its own and wraps it on each call.
 */
package unnamed;

public final class ParagraphMarkRunProperties extends RunPropertiesElement
{
	/**
	 * The single local name "rPr", which every registration key below also starts with.
	 */
	private static final String[] ELEMENT_NAMES = { "rPr" };
	

	 /**
	  * Exposes this class as a Class value, the form that the registrations below take from the
	  * other wrappers (elementClass, ELEMENT_CLASS or TYPE).
	  */
	 public static final Class<?> ELEMENT_CLASS = ParagraphMarkRunProperties.class;
	
	static {
	    // Runs once, when this class is first initialized, and these mappings exist only after
	    // that. Each key is a namespace plus a "parent-child" local name, so every entry here
	    // applies to children of rPr.
	    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-ins",RevisionMark.elementClass);
	    // Insertions and deletions share one wrapper class, RevisionMark; getIns and getDel tell
	    // them apart through the helper.
	    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-del",RevisionMark.elementClass);
	    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rPrChange",RunPropertiesChange.ELEMENT_CLASS);

		// Several child names share one wrapper: every on/off flag maps to OnOff, and sz, szCs and
		// kern all map to FontSize.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rFonts",RFonts.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-b",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bCs",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-i",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-iCs",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-caps",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-smallCaps",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-strike",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-dstrike",OnOff.ELEMENT_CLASS);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-u",Underline.elementClass);
		// Shading of the run, wrapped by ShadingElement, which exposes its class as TYPE.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shd",ShadingElement.TYPE);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-sz",FontSize.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-szCs",FontSize.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-em",Emphasis.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vertAlign",VerticalAlignRun.elementClass);
		// Color, character spacing and kerning follow; kern reuses FontSize, as the earlier
		// comment notes.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-color",ColorAttr.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-spacing",CharSpacing.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-kern",FontSize.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rStyle",StyleIdentifier.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-highlight",Highlight.elementClass);
		// Hidden text is one more on/off flag, wrapped by OnOff.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vanish",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-position",Position.TYPE);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-w",TextWidth.elementClass);

		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rPrChange",RunPropertiesChange2.TYPE);
		// cs is also an on/off flag, so it shares OnOff with b, i and the other toggles.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-cs",OnOff.ELEMENT_CLASS);
                
		// Emboss, imprint, noProof, outline, shadow, snapToGrid, specVanish and webHidden are all
		// on/off flags and all map to OnOff.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-emboss",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-imprint",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-noProof",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-outline",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shadow",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-snapToGrid",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-specVanish",OnOff.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-webHidden",OnOff.ELEMENT_CLASS);

		// Text effect, East Asian layout and fitText each have a wrapper of their own.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-effect",TextEffect.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-eastAsianLayout",EastAsianLayout.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-fitText",FitText.elementClass);

		// Border and language settings of the run.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bdr",BorderElement.elementClass);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-lang",Languages.elementClass);

		// The same local name can map to different classes in different namespaces. Under the main
		// namespace shadow is an OnOff flag, while under the 2010 namespace it is Shadow2010.
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-glow",Glow.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-shadow",Shadow2010.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-reflection",TextReflection.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textOutline",TextOutline.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textFill",TextFill.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-scene3d",Scene3D.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-props3d",Props3D.ELEMENT_CLASS);

		// Typographic settings of the 2010 namespace; cntxtAlts is the one on/off flag among them
		// and again reuses OnOff.
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-ligatures",Ligatures.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numForm",NumberForm.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numSpacing",NumberSpacing.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-stylisticSets",StylisticSets.ELEMENT_CLASS);
		XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-cntxtAlts",OnOff.ELEMENT_CLASS);
	}
	
	/**
	 * Both constructors must call initHelper after super. Without it, helper stays null and getIns
	 * and getDel throw NullPointerException.
	 */
	public ParagraphMarkRunProperties(XmlNode node)
	{
		// Java requires the super call first; the helper is built after it, from the same node
		// argument.
		super(node);
		initHelper(node);
	}
	
	
	public ParagraphMarkRunProperties(XmlNode node,int options)
	{
		// The options go only to the base class; RevisionMarks is built from the node alone.
		super(node,options);
		initHelper(node);
	}	
        
        /**
         * Not final, because it is assigned in initHelper and not directly in the constructors.
         */
        private RevisionMarks helper;
	
	/**
	 * The helper is built on the same node given to the base class, so revision marks are read
	 * from this rPr element.
	 */
	private void initHelper(XmlNode node)
	{
		// Each instance gets its own RevisionMarks, so two wrappers of one node do not share a
		// helper.
		this.helper = new RevisionMarks(node);
	}

	/* inserted run revision mark */
	public final RevisionMark getIns()
	{
		// Read through the helper on every call; this class caches no result.
		return this.helper.getInsertion();
	}
	

	/* deleted run mark */
	public final RevisionMark getDel()
	{
		// Delegates in the same way as getIns, through the shared helper.
		return this.helper.getDeletion();
	}


	/* rPrChange: run properties change */
	public final RunPropertiesChange getRPrChange()
	{
		// Looks up the rPrChange child directly, not through helper, and returns null when there
		// is none.
		XmlNode element = childByName("rPrChange");
		// Builds a RunPropertiesChange itself, whatever class the factory holds for rPr-rPrChange,
		// and a new one on each call, so two calls give two separate objects over the same child.
		return ( element != null ) ? new RunPropertiesChange( element ) : null;
	}
}
