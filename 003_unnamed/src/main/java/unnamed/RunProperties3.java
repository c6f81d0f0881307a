package unnamed;

/**
 * Run properties (rPr) wrapper. Its static block maps each allowed child of rPr to the class that
 * wraps it. The key is the namespace plus "rPr-" and the child's local name.
 */
public class RunProperties3 extends RunPropertiesHolder
{
private static final String[] elements = {
		"rPr",
};
public static final Class<?> TYPE = RunProperties3.class;
public static final Class<?> elementClass = RunProperties3.class;
public RunProperties3()
{
}
public RunProperties3(XmlNode node)
{
	super(node);
}
/**
 * Runs once, at class initialization. Reading TYPE starts it, because a class literal is not a
 * compile-time constant. So RunPropertiesDefault's static block, which passes RunProperties3.TYPE,
 * also triggers these registrations.
 */
static
{
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rFonts",RFonts.elementClass);
	// b, bCs, i, iCs and the later toggles such as vanish, noProof and cntxtAlts all share OnOff,
	// so only the key tells them apart.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-b",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bCs",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-i",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-iCs",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-caps",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-smallCaps",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-strike",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-dstrike",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-u",Underline.elementClass);
	// ShadingElement and Position are passed by their TYPE field, which holds the class literal itself.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-shd",ShadingElement.TYPE);
	// sz, szCs and kern all map to FontSize and are read by the same wrapper.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-sz",FontSize.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-szCs",FontSize.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-em",Emphasis.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vertAlign",VerticalAlignRun.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-color",ColorAttr.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-spacing",CharSpacing.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-kern",FontSize.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rStyle",StyleIdentifier.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-highlight",Highlight.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-vanish",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-position",Position.TYPE);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-w",TextWidth.elementClass);
	// rPrChange is the only key here that RunPropertiesBase does not register. The two lists are
	// otherwise the same and should change together.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-rPrChange",RunPropertiesChange2.TYPE);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-cs",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-emboss",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-imprint",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-noProof",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-outline",OnOff.elementClass);
	// In the main namespace, shadow is an OnOff flag. The same key is registered to Shadow2010
	// further down, and only the namespace argument separates the two.
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-shadow",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-snapToGrid",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-specVanish",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-webHidden",OnOff.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-effect",TextEffect.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-eastAsianLayout",EastAsianLayout.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-fitText",FitText.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-bdr",BorderElement.elementClass);
	ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr-lang",Languages.elementClass);
	// From here on every key is in the 2010 wordml namespace. Moving one of these lines to the
	// main namespace changes which element it is tied to.
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-glow",Glow.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-shadow",Shadow2010.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-reflection",TextReflection.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-textOutline",TextOutline.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-textFill",TextFill.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-scene3d",Scene3D.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-props3d",Props3D.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-ligatures",Ligatures.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-numForm",NumberForm.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-numSpacing",NumberSpacing.elementClass);
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-stylisticSets",StylisticSets.elementClass);
	// cntxtAlts is the one 2010-namespace child read as a plain OnOff flag.
	ElementFactory2.register("http://schemas.microsoft.com/office/word/2010/wordml", "rPr-cntxtAlts",OnOff.elementClass);
}
}
