/*
 * Run-properties wrapper whose static initializer fills XmlElementFactory with one entry per
 * accepted rPr child. Each entry pairs a namespace and an "rPr-<child>" key with the wrapper class
 * for that child. The block runs once, when the class is first initialized, which happens for
 * example when RunPropertiesDefault's static block reads RunProperties3.TYPE. Instances only pass
 * their node on to RunPropertiesHolder. The table matches RunPropertiesBase's entry for entry,
 * except that only this one also lists rPrChange.
 */
package unnamed;

public class RunProperties3 extends RunPropertiesHolder
{
/**
 * Single element name this wrapper stands for; the trailing comma is legal Java and adds no second
 * entry.
 */
private static final String[] elements = {
		"rPr",
};
public static final Class<?> TYPE = RunProperties3.class;
/**
 * Holds the same Class object as TYPE; RunPropertiesDefault registers this class through TYPE.
 */
public static final Class<?> elementClass = RunProperties3.class;
/**
 * Builds a wrapper with no node of its own: the implicit super() leaves all setup to
 * RunPropertiesHolder's no-arg constructor.
 */
public RunProperties3()
{
}
/**
 * Wraps an existing rPr node by passing it straight to RunPropertiesHolder.
 */
public RunProperties3(XmlNode node)
{
	super(node);
}
/**
 * Keys follow the parent-hyphen-child pattern used by every registration here, so a b child of rPr
 * is registered as rPr-b in the main namespace.
 */
static
{
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rFonts",RFonts.elementClass);
	// Every on/off flag (b, bCs, i, iCs, caps, strike and the rest) maps to the one OnOff class,
	// so only the key tells the flags apart.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-b",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bCs",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-i",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-iCs",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-caps",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-smallCaps",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-strike",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-dstrike",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-u",Underline.elementClass);
	// ShadingElement and Position are passed by their TYPE field, which holds the class literal itself.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-shd",ShadingElement.TYPE);
	// sz and szCs both map to FontSize, and kern further down reuses FontSize as well.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-sz",FontSize.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-szCs",FontSize.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-em",Emphasis.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vertAlign",VerticalAlignRun.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-color",ColorAttr.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-spacing",CharSpacing.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-kern",FontSize.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rStyle",StyleIdentifier.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-highlight",Highlight.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vanish",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-position",Position.TYPE);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-w",TextWidth.elementClass);
	// This entry appears only in this table. Reading RunPropertiesChange2.TYPE initializes that
	// class, and its static block then maps rPrChange-rPr to RunPropertiesBase, the table that has
	// no rPrChange entry.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rPrChange",RunPropertiesChange2.TYPE);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-cs",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-emboss",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-imprint",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-noProof",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-outline",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-shadow",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-snapToGrid",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-specVanish",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-webHidden",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-effect",TextEffect.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-eastAsianLayout",EastAsianLayout.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-fitText",FitText.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bdr",BorderElement.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-lang",Languages.elementClass);
	// The namespace switches to the 2010 wordml one here. rPr-shadow appears a second time: it is
	// told apart from the main-namespace entry only by its namespace, and it maps to Shadow2010
	// instead of OnOff.
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-glow",Glow.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-shadow",Shadow2010.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-reflection",TextReflection.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-textOutline",TextOutline.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-textFill",TextFill.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-scene3d",Scene3D.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-props3d",Props3D.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-ligatures",Ligatures.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-numForm",NumberForm.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-numSpacing",NumberSpacing.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-stylisticSets",StylisticSets.elementClass);
	// cntxtAlts in the 2010 namespace is also an on/off flag and reuses OnOff.
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-cntxtAlts",OnOff.elementClass);
}
}
