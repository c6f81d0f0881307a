package unnamed;

public final class ParagraphMarkRunProperties extends RunPropertiesElement
{
	private static final String[] ELEMENT_NAMES = { "rPr" };
	

	 public static final Class<?> ELEMENT_CLASS = ParagraphMarkRunProperties.class;
	
	static {
	    // Runs once, when this class is first initialized, and these mappings exist only after
	    // that. Each key is a namespace plus a "parent-child" local name, so every entry here
	    // applies to children of rPr.
	    ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-ins",RevisionMark.elementClass);
	    ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-del",RevisionMark.elementClass);
	    ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rPrChange",RunPropertiesChange.ELEMENT_CLASS);

		// Several child names share one wrapper: every on/off flag maps to OnOff, and sz, szCs and
		// kern all map to FontSize.
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rFonts",RFonts.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-b",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bCs",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-i",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-iCs",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-caps",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-smallCaps",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-strike",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-dstrike",OnOff.ELEMENT_CLASS);

		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-u",Underline.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shd",ShadingElement.TYPE);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-sz",FontSize.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-szCs",FontSize.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-em",Emphasis.elementClass);

		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vertAlign",VerticalAlignRun.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-color",ColorAttr.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-spacing",CharSpacing.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-kern",FontSize.elementClass);

		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rStyle",StyleIdentifier.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-highlight",Highlight.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vanish",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-position",Position.TYPE);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-w",TextWidth.elementClass);

		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rPrChange",RunPropertiesChange2.TYPE);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-cs",OnOff.ELEMENT_CLASS);
                
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-emboss",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-imprint",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-noProof",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-outline",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shadow",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-snapToGrid",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-specVanish",OnOff.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-webHidden",OnOff.ELEMENT_CLASS);

		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-effect",TextEffect.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-eastAsianLayout",EastAsianLayout.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-fitText",FitText.elementClass);

		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bdr",BorderElement.elementClass);
		ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-lang",Languages.elementClass);

		// The same local name can map to different classes in different namespaces. Under the main
		// namespace shadow is an OnOff flag, while under the 2010 namespace it is Shadow2010.
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-glow",Glow.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-shadow",Shadow2010.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-reflection",TextReflection.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textOutline",TextOutline.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textFill",TextFill.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-scene3d",Scene3D.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-props3d",Props3D.ELEMENT_CLASS);

		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-ligatures",Ligatures.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numForm",NumberForm.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numSpacing",NumberSpacing.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-stylisticSets",StylisticSets.ELEMENT_CLASS);
		ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-cntxtAlts",OnOff.ELEMENT_CLASS);
	}
	
	/**
	 * Both constructors must call initHelper after super. Without it, helper stays null and getIns
	 * and getDel throw NullPointerException.
	 */
	public ParagraphMarkRunProperties(XmlNode node)
	{
		super(node);
		initHelper(node);
	}
	
	
	public ParagraphMarkRunProperties(XmlNode node,int options)
	{
		super(node,options);
		initHelper(node);
	}	
        
        private RevisionMarks helper;
	
	/**
	 * The helper is built on the same node given to the base class, so revision marks are read
	 * from this rPr element.
	 */
	private void initHelper(XmlNode node)
	{
		this.helper = new RevisionMarks(node);
	}

	/* inserted run revision mark */
	public final RevisionMark getIns()
	{
		return this.helper.getInsertion();
	}
	

	/* deleted run mark */
	public final RevisionMark getDel()
	{
		return this.helper.getDeletion();
	}


	/* rPrChange: run properties change */
	public final RunPropertiesChange getRPrChange()
	{
		// Looks up the rPrChange child directly, not through helper, and returns null when there
		// is none.
		XmlNode element = childByName("rPrChange");
		return ( element != null ) ? new RunPropertiesChange( element ) : null;
	}
}
