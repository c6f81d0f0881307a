package unnamed;

/**
 * rPr wrapper used for the earlier properties recorded in rPrChange. It registers the same "rPr-"
 * keys as RunProperties3, minus rPrChange itself.
 */
public class RunPropertiesBase extends RunPropertiesElement
{
private static final String[] elements = {"rPr"};
public static final Class<?> TYPE = RunPropertiesBase.class;

public RunPropertiesBase(XmlNode node)
{
	super(node);
}
/**
 * Runs when the class is first initialized. RunPropertiesChange2's static block reads
 * RunPropertiesBase.TYPE, which is enough to trigger it, since a class literal is not a
 * compile-time constant.
 */
static
{
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rFonts",RFonts.elementClass);
	// The toggle properties from b down to cntxtAlts all register OnOff. Each still needs its own
	// call, as the key is built per child name.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-b",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bCs",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-i",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-iCs",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-caps",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-smallCaps",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-strike",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-dstrike",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-u",Underline.elementClass);
	// ShadingElement and Position are registered through their TYPE field instead of elementClass.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shd",ShadingElement.TYPE);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-sz",FontSize.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-szCs",FontSize.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-em",Emphasis.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vertAlign",VerticalAlignRun.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-color",ColorAttr.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-spacing",CharSpacing.elementClass);
	// kern maps to FontSize, the same class as sz and szCs.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-kern",FontSize.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rStyle",StyleIdentifier.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-highlight",Highlight.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vanish",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-position",Position.TYPE);
	// cs follows w directly here. This list has no rPrChange entry, unlike RunProperties3 at the
	// matching spot.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-w",TextWidth.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-cs",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-emboss",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-imprint",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-noProof",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-outline",OnOff.elementClass);
	// The main-namespace shadow is OnOff, while the 2010-namespace shadow below is Shadow2010. The
	// namespace argument is all that separates these two registrations.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shadow",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-snapToGrid",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-specVanish",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-webHidden",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-effect",TextEffect.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-eastAsianLayout",EastAsianLayout.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-fitText",FitText.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bdr",BorderElement.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-lang",Languages.elementClass);
	// From here to the end of the block, each call passes the 2010 wordml namespace rather than
	// the main one.
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-glow",Glow.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-shadow",Shadow2010.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-reflection",TextReflection.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textOutline",TextOutline.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textFill",TextFill.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-scene3d",Scene3D.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-props3d",Props3D.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-ligatures",Ligatures.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numForm",NumberForm.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numSpacing",NumberSpacing.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-stylisticSets",StylisticSets.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-cntxtAlts",OnOff.elementClass);
}
}
