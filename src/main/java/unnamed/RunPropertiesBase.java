/*
 * Wraps an rPr node through RunPropertiesElement. Its static initializer registers with
 * XmlElementFactory one class per accepted rPr child, keyed by namespace and "rPr-<child>". The
 * initializer runs when the class is first initialized, which RunPropertiesChange2's static block
 * triggers by reading RunPropertiesBase.TYPE. The entries match RunProperties3's list, except that
 * rPrChange is absent. RunPropertiesChange2 hands out this class for the rPr recorded inside a
 * change.
 */
package unnamed;

public class RunPropertiesBase extends RunPropertiesElement
{
/**
 * Element name this wrapper stands for, the same as RunProperties3's.
 */
private static final String[] elements = {"rPr"};
public static final Class<?> TYPE = RunPropertiesBase.class;

/**
 * This is the only constructor; unlike RunProperties3 there is no no-arg form.
 */
public RunPropertiesBase(XmlNode node)
{
	// Hands the node to RunPropertiesElement. The registrations below have already run by the time
	// this constructor first executes, because static initialization comes before the first
	// instance is created.
	super(node);
}
/**
 * Keys follow the parent-hyphen-child pattern, so a b child of rPr is registered as rPr-b in the
 * main namespace.
 */
static
{
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rFonts",RFonts.elementClass);
	// All plain on/off flags share OnOff, so only the key tells bold apart from italic, caps,
	// strike and the others.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-b",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bCs",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-i",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-iCs",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-caps",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-smallCaps",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-strike",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-dstrike",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-u",Underline.elementClass);
	// ShadingElement and Position are registered through their TYPE field instead of elementClass.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shd",ShadingElement.TYPE);
	// sz, szCs and kern (further down) all map to FontSize.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-sz",FontSize.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-szCs",FontSize.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-em",Emphasis.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vertAlign",VerticalAlignRun.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-color",ColorAttr.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-spacing",CharSpacing.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-kern",FontSize.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-rStyle",StyleIdentifier.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-highlight",Highlight.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-vanish",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-position",Position.TYPE);
	// After w this list goes straight on to cs. There is no rPr-rPrChange entry here, although
	// RunProperties3 has one at this point.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-w",TextWidth.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-cs",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-emboss",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-imprint",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-noProof",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-outline",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-shadow",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-snapToGrid",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-specVanish",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-webHidden",OnOff.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-effect",TextEffect.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-eastAsianLayout",EastAsianLayout.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-fitText",FitText.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-bdr",BorderElement.elementClass);
	// lang maps to Languages, and this is the last entry in the main namespace.
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPr-lang",Languages.elementClass);
	// The 2010 wordml namespace starts here. rPr-shadow repeats the key used above for the
	// main-namespace shadow flag; the two are kept apart by namespace, and this one maps to
	// Shadow2010.
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-glow",Glow.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-shadow",Shadow2010.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-reflection",TextReflection.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textOutline",TextOutline.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-textFill",TextFill.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-scene3d",Scene3D.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-props3d",Props3D.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-ligatures",Ligatures.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numForm",NumberForm.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-numSpacing",NumberSpacing.elementClass);
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-stylisticSets",StylisticSets.elementClass);
	// Last entry: cntxtAlts is a 2010 on/off flag and reuses OnOff.
	XmlElementFactory.register("http://schemas.microsoft.com/office/word/2010/wordml","rPr-cntxtAlts",OnOff.elementClass);
}
}
