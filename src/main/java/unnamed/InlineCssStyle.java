/*
 * Parses an inline style string of semicolon-separated key:value declarations into typed values,
 * then serves them through the CssStyle getter overrides. The constructor first fills the static
 * keyword registries of the CssStyle value types, once per type, and only then splits the text.
 * Each recognized key is mapped to an Attribute constant and its value is converted by the case
 * chosen for that key, into a LengthValue, a keyword constant, a Boolean, an Integer or text. The
 * result goes into one private map. The map is written only during construction; every getter
 * reads one key from it and returns null when that key was never stored.
 */
package unnamed;

import java.util.HashMap;
import java.util.NoSuchElementException;

import unnamed.InlineCssStyle.AttributeKey.Attribute;

/**
 * A declaration that is blank, has an unknown key or has a value its parser rejects adds no entry.
 * For such declarations the constructor passes a message to DrawingHelper.setName, except when a
 * second token is missing, which is dropped silently.
 */
public final class InlineCssStyle extends CssStyle {

	/**
	 * The input text exactly as passed in; the declaration tokenizer starts from it.
	 */
	private final String cssText;
	/**
	 * Maps each Attribute to its parsed value. The object type depends on the key's case in the
	 * constructor, and each getter casts to that type. It holds an empty map rather than null
	 * after an empty input, so getters can call get without a null check.
	 */
	private HashMap<Attribute, Object> values;

	/**
	 * Requires a non-null css, because length() is called on it after the registry setup.
	 * Declarations are handled left to right, so a later declaration with the same key replaces an
	 * earlier stored value. A later declaration whose value fails to parse leaves the earlier
	 * entry in place.
	 */
	public InlineCssStyle(String css) {
		// Each keyword type's registry is created and filled once, guarded by isInitialized, so
		// later instances skip the work. The registrations must come before the switch below,
		// which parses value keywords with these same types.
		if (!CssStyle.AxisMode.isInitialized()) { CssStyle.AxisMode.initRegistry(); CssStyle.AxisMode.X.register("x"); CssStyle.AxisMode.Y.register("y"); CssStyle.AxisMode.XY.register("xy"); CssStyle.AxisMode.YX.register("yx"); }
		if (!CssStyle.WrapType.isInitialized()) { CssStyle.WrapType.initRegistry(); CssStyle.WrapType.SQUARE.register("square"); CssStyle.WrapType.NONE.register("none"); }
		if (!CssStyle.PositionType.isInitialized()) { CssStyle.PositionType.initRegistry(); CssStyle.PositionType.STATIC.register("static"); CssStyle.PositionType.ABSOLUTE.register("absolute"); CssStyle.PositionType.RELATIVE.register("relative"); }
		if (!CssStyle.Visibility.isInitialized()) { CssStyle.Visibility.initRegistry(); CssStyle.Visibility.VISIBLE.register("visible"); CssStyle.Visibility.HIDDEN.register("hidden"); CssStyle.Visibility.INHERIT.register("inherit"); }
		if (!CssStyle.HorizontalPosition.isInitialized()) { CssStyle.HorizontalPosition.initRegistry(); CssStyle.HorizontalPosition.ABSOLUTE.register("absolute"); CssStyle.HorizontalPosition.LEFT.register("left"); CssStyle.HorizontalPosition.CENTER.register("center"); CssStyle.HorizontalPosition.RIGHT.register("right"); CssStyle.HorizontalPosition.INSIDE.register("inside"); CssStyle.HorizontalPosition.OUTSIDE.register("outside"); }
		if (!CssStyle.VerticalPosition.isInitialized()) { CssStyle.VerticalPosition.initRegistry(); CssStyle.VerticalPosition.ABSOLUTE.register("absolute"); CssStyle.VerticalPosition.TOP.register("top"); CssStyle.VerticalPosition.CENTER.register("center"); CssStyle.VerticalPosition.BOTTOM.register("bottom"); CssStyle.VerticalPosition.INSIDE.register("inside"); CssStyle.VerticalPosition.OUTSIDE.register("outside"); }
		if (!CssStyle.AnchorRelativeTo.isInitialized()) { CssStyle.AnchorRelativeTo.initRegistry(); CssStyle.AnchorRelativeTo.MARGIN.register("margin"); CssStyle.AnchorRelativeTo.PAGE.register("page"); CssStyle.AnchorRelativeTo.TEXT.register("text"); CssStyle.AnchorRelativeTo.CHAR.register("char"); CssStyle.AnchorRelativeTo.LEFT_MARGIN_AREA.register("left-margin-area"); CssStyle.AnchorRelativeTo.RIGHT_MARGIN_AREA.register("right-margin-area"); CssStyle.AnchorRelativeTo.INNER_MARGIN_AREA.register("inner-margin-area"); CssStyle.AnchorRelativeTo.OUTER_MARGIN_AREA.register("outer-margin-area"); }
		if (!CssStyle.RelativeTo.isInitialized()) { CssStyle.RelativeTo.initRegistry(); CssStyle.RelativeTo.MARGIN.register("margin"); CssStyle.RelativeTo.PAGE.register("page"); CssStyle.RelativeTo.TEXT.register("text"); CssStyle.RelativeTo.LINE.register("line"); CssStyle.RelativeTo.TOP_MARGIN_AREA.register("top-margin-area"); CssStyle.RelativeTo.BOTTOM_MARGIN_AREA.register("bottom-margin-area"); CssStyle.RelativeTo.INNER_MARGIN_AREA.register("inner-margin-area"); CssStyle.RelativeTo.OUTER_MARGIN_AREA.register("outer-margin-area"); }
		if (!CssStyle.MarginRelativeArea.isInitialized()) { CssStyle.MarginRelativeArea.initRegistry(); CssStyle.MarginRelativeArea.MARGIN.register("margin"); CssStyle.MarginRelativeArea.PAGE.register("page"); CssStyle.MarginRelativeArea.LEFT_MARGIN_AREA.register("left-margin-area"); CssStyle.MarginRelativeArea.RIGHT_MARGIN_AREA.register("right-margin-area"); CssStyle.MarginRelativeArea.INNER_MARGIN_AREA.register("inner-margin-area"); CssStyle.MarginRelativeArea.OUTER_MARGIN_AREA.register("outer-margin-area"); }
		if (!CssStyle.PageRelativeArea.isInitialized()) { CssStyle.PageRelativeArea.initRegistry(); CssStyle.PageRelativeArea.MARGIN.register("margin"); CssStyle.PageRelativeArea.PAGE.register("page"); CssStyle.PageRelativeArea.TOP_MARGIN_AREA.register("top-margin-area"); CssStyle.PageRelativeArea.BOTTOM_MARGIN_AREA.register("bottom-margin-area"); CssStyle.PageRelativeArea.INNER_MARGIN_AREA.register("inner-margin-area"); CssStyle.PageRelativeArea.OUTER_MARGIN_AREA.register("outer-margin-area"); }
		if(!CssStyle.VerticalAlign.isInitialized()) { CssStyle.VerticalAlign.initRegistry();CssStyle.VerticalAlign.TOP.register("top");CssStyle.VerticalAlign.MIDDLE.register("middle");CssStyle.VerticalAlign.BOTTOM.register("bottom");CssStyle.VerticalAlign.TOP_CENTER.register("top-center");CssStyle.VerticalAlign.MIDDLE_CENTER.register("middle-center");CssStyle.VerticalAlign.BOTTOM_CENTER.register("bottom-center");CssStyle.VerticalAlign.TOP_BASELINE.register("top-baseline");CssStyle.VerticalAlign.BOTTOM_BASELINE.register("bottom-baseline");CssStyle.VerticalAlign.TOP_CENTER_BASELINE.register("top-center-baseline");CssStyle.VerticalAlign.BOTTOM_CENTER_BASELINE.register("bottom-center-baseline"); }
		if(!CssStyle.TextOrientation.isInitialized()) { CssStyle.TextOrientation.initRegistry();CssStyle.TextOrientation.HORIZONTAL.register("horizontal");CssStyle.TextOrientation.VERTICAL.register("vertical");CssStyle.TextOrientation.VERTICAL_IDEOGRAPHIC.register("vertical-ideographic");CssStyle.TextOrientation.VERTICALLY.register("vertically");CssStyle.TextOrientation.HORIZONTAL_IDEOGRAPHIC.register("horizontal-ideographic");CssStyle.TextOrientation.HORIZONTALLY.register("horizontally"); }
		if(!CssStyle.WritingMode.isInitialized()) { CssStyle.WritingMode.initRegistry();CssStyle.WritingMode.TOP_TO_BOTTOM.register("top-to-bottom");CssStyle.WritingMode.BOTTOM_TO_TOP.register("bottom-to-top"); }
		if(!CssStyle.TextAlign.isInitialized()) { CssStyle.TextAlign.initRegistry();CssStyle.TextAlign.LEFT.register("left");CssStyle.TextAlign.RIGHT.register("right");CssStyle.TextAlign.CENTER.register("center");CssStyle.TextAlign.JUSTIFY.register("justify");CssStyle.TextAlign.LETTER_JUSTIFY.register("letter-justify");CssStyle.TextAlign.STRETCH_JUSTTIFY.register("stretch-justify"); }
		if(!CssStyle.FontStyle.isInitialized()) { CssStyle.FontStyle.initRegistry();CssStyle.FontStyle.NORMAL.register("normal");CssStyle.FontStyle.ITALIC.register("italic");CssStyle.FontStyle.OBLIQUE.register("oblique"); }
		if(!CssStyle.FontVariant.isInitialized()) { CssStyle.FontVariant.initRegistry();CssStyle.FontVariant.NORMAL.register("normal");CssStyle.FontVariant.SMALLCAPS.register("small-caps");CssStyle.FontVariant.NONE.register("none"); }
		if(!CssStyle.FontWeight.isInitialized()) { CssStyle.FontWeight.initRegistry();CssStyle.FontWeight.NORMAL.register("normal");CssStyle.FontWeight.LIGHER.register("lighter");CssStyle.FontWeight.HUNDRED.register("100");CssStyle.FontWeight.TWO_HUNDRED.register("200");CssStyle.FontWeight.THREE_HUNDRED.register("300");CssStyle.FontWeight.FOUR_HUNDRED.register("400");CssStyle.FontWeight.BOLD.register("bold");CssStyle.FontWeight.BOLDER.register("bolder");CssStyle.FontWeight.FIVE_HUNDRED.register("500");CssStyle.FontWeight.SIX_HUNDRED.register("600");CssStyle.FontWeight.SEVEN_HUNDRED.register("700");CssStyle.FontWeight.EIGHT_HUNDRED.register("800");CssStyle.FontWeight.NINE_HUNDRED.register("900"); }
		if(!CssStyle.TextDecoration.isInitialized()) { CssStyle.TextDecoration.initRegistry();CssStyle.TextDecoration.NONE.register("none");CssStyle.TextDecoration.UNDERLINE.register("underline");CssStyle.TextDecoration.OVERLINE.register("overline");CssStyle.TextDecoration.LINE_THROUGH.register("line-through");CssStyle.TextDecoration.BLINK.register("blink"); }
		if (!CssStyle.TextSpacingMode.isInitialized()) { CssStyle.TextSpacingMode.initRegistry(); CssStyle.TextSpacingMode.TIGHTENING.register("tightening"); CssStyle.TextSpacingMode.TRACKING.register("tracking"); }
		if(!CssStyle.TextJustifyMode.isInitialized()) { CssStyle.TextJustifyMode.initRegistry();CssStyle.TextJustifyMode.NONE.register("none");CssStyle.TextJustifyMode.DISTRIBUTEALLLINES.register("distribute-all-lines");CssStyle.TextJustifyMode.KASHIDA.register("kashida");CssStyle.TextJustifyMode.INTER_IDEOGRAPH.register("inter-ideograph"); }
		if(!CssStyle.LineSpacingRule.isInitialized()) { CssStyle.LineSpacingRule.initRegistry();CssStyle.LineSpacingRule.AT_LEAST.register("at-least");CssStyle.LineSpacingRule.EXACTLY.register("exactly"); }
		// values starts null and is replaced by a map on every path that leaves the constructor
		// normally.
		cssText = css;
		values = null;
		// Empty text ends with an empty map and a message, so every getter returns null for this
		// instance.
		if (cssText.length() <= 0) {
			DrawingHelper.setName("CSS style string is empty.");
			values = new HashMap<>();
			return;
		}
		// One token per ';'-separated declaration; for example "position:absolute; z-index:5" is
		// handled as two declarations.
		StrTokenizer tokenizer = new StrTokenizer(cssText, ";");
		// The reported count bounds the loop, so nextToken on the declaration tokenizer is called
		// exactly that many times.
		int length = tokenizer.countTokens();
		// When the tokenizer reports no declarations, the result matches empty text: an empty map
		// and its own message.
		if (length <= 0) {
			DrawingHelper.setName("CSS style attribute pairs is invalid.");
			values = new HashMap<>();
			return;
		}
		// Sized by the declaration count. Skipped declarations add nothing, so the map can end up
		// with fewer entries than this.
		values = new HashMap<>(length);
		// One ':' tokenizer is reused for all declarations; setString points it at the current
		// declaration before its tokens are read.
		StrTokenizer pairTokenizer = new StrTokenizer(null, ":");
		for (int index = 0; index < length; index++) {
			pairTokenizer.setString(tokenizer.nextToken());
			try {
				String strKey, strValue;
				// Only the first two tokens are read, as key and value; any further tokens of the
				// same declaration are never read. If nextToken throws NoSuchElementException for
				// a missing value, the catch at the end of the loop body drops the declaration
				// without a message.
				strKey = pairTokenizer.nextToken();
				strValue = pairTokenizer.nextToken();
				// Trimming makes " z-index : 5 " yield the key "z-index" and the value "5", so
				// spacing around the colon does not matter.
				strKey = strKey.trim();
				// A blank key skips the declaration with a message; continue goes straight to the
				// next declaration.
				if(strKey == null || strKey.length() <= 0) {
					DrawingHelper.setName("strKey is empty.");
					continue;
				}
				strValue = strValue.trim();
				// A blank value, as in "width: ", is skipped the same way, before any lookup or
				// parsing.
				if (strValue == null || strValue.length() <= 0) {
					DrawingHelper.setName("strValue is empty.");
					continue;
				}
				// Only keys that LOOKUP.find resolves to an Attribute reach the switch; any other
				// key is reported and skipped.
				AttributeKey key = new AttributeKey(strKey);
				Attribute name = (Attribute) Attribute.LOOKUP.find(key.key);
				if (name == null) {
					DrawingHelper.setName("Unrecognized CSS attribute key is met: " + strKey);
					continue;
				}
				String s="";
				// Each case number equals the number given to its Attribute constant below; for
				// example, position is 17. No constant uses 55, so there is no case 55. A case
				// either puts a typed value under name or puts nothing.
				switch (name.index) {
					// The value is parsed as an AxisMode keyword from the registry filled above
					// (x, y, xy, yx). When parse returns null, nothing is stored and the loop
					// moves on.
					case 0: {// flip
						Attribute attrFlip = Attribute.FLIP;
						AxisMode axisMode = AxisMode.parse(AttributeValue.toKeyword(strValue));
						if (axisMode == null) {
							s = "Unreognized value of CSS attribute flip is met: " + strValue;
							break;
						}
						values.put(name, axisMode);
						break;
					}
					// Plain lengths are handed to LengthValue without checks here. Only
					// NoSuchElementException is caught, so any other exception from LengthValue,
					// or from the other value constructors below, ends the whole constructor.
					case 1: {// height
						Attribute attrHeight = Attribute.HEIGHT;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 2: {// left
						Attribute attrLeft = Attribute.LEFT;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 3: {// margin-bottom
						Attribute attrMarginBottom = Attribute.MARGIN_BOTTOM;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 4: {// margin-left
						Attribute attrMarginLeft = Attribute.MARGIN_LEFT;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 5: {// margin-right
						Attribute attrMarginRight = Attribute.MARGIN_RIGHT;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 6: {// margin-top
						Attribute attrMarginTop = Attribute.MARGIN_TOP;
						values.put(name, new LengthValue(strValue));
						break;
					}
					// The horizontal keyword is parsed with HorizontalPosition; an unmatched
					// keyword adds no entry.
					case 7: {// mso-position-horizontal
						Attribute attrMsoPositionHorizontal = Attribute.MSO_POSITION_HORIZONTAL;
						HorizontalPosition horizontalPosition = HorizontalPosition.parse(AttributeValue.toKeyword(strValue));
						if (horizontalPosition == null) {
							s = "Unreognized value of CSS attribute mso-position-horizontal is met: " + strValue;
							break;
						}
						values.put(name, horizontalPosition);
						break;
					}
					// The horizontal anchor uses AnchorRelativeTo, whose registry includes char,
					// while the vertical anchor in case 10 uses RelativeTo, whose registry
					// includes line.
					case 8: {// mso-position-horizontal-relative
						Attribute attrMsoPositionHorizontalRelative = Attribute.MSO_POSITION_HORIZONTAL_RELATIVE;
						AnchorRelativeTo anchorRelativeTo = AnchorRelativeTo.parse(AttributeValue.toKeyword(strValue));
						if (anchorRelativeTo == null) {
							s = "Unreognized value of CSS attribute mso-position-horizontal-relative is met: " + strValue;
							break;
						}
						values.put(name, anchorRelativeTo);
						break;
					}
					// Parsed with VerticalPosition, which has top, center and bottom where the
					// horizontal type has left, center and right.
					case 9: {// mso-position-vertical
						Attribute attrMsoPositionVertical = Attribute.MSO_POSITION_VERTICAL;
						VerticalPosition verticalPosition = VerticalPosition.parse(AttributeValue.toKeyword(strValue));
						if(verticalPosition == null) {
							s = "Unreognized value of CSS attribute mso-position-vertical is met: "+strValue;
							break;
						}
						values.put(name, verticalPosition);
						break;
					}
					case 10: {// mso-position-vertical-relative
						Attribute attrMsoPositionVerticalRelative = Attribute.MSO_POSITION_VERTICAL_RELATIVE;
						RelativeTo relativeTo = RelativeTo.parse(AttributeValue.toKeyword(strValue));
						if(relativeTo == null) {
							s = "Unreognized value of CSS attribute mso-position-vertical-relative is met: "+strValue;
							break;
						}
						values.put(name, relativeTo);
						break;
					}
					// Each of the four wrap distances is stored as a LengthValue and read back by
					// the matching getWrapDistance getter.
					case 11: {// mso-wrap-distance-bottom
						Attribute attrMsoWrapDistanceBottom = Attribute.MSO_WRAP_DISTANCE_BOTTOM;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 12: {// mso-wrap-distance-left
						Attribute attrMsoWrapDistanceLeft = Attribute.MSO_WRAP_DISTANCE_LEFT;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 13: {// mso-wrap-distance-right
						Attribute attrMsoWrapDistanceRight = Attribute.MSO_WRAP_DISTANCE_RIGHT;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 14: {// mso-wrap-distance-top
						Attribute attrMsoWrapDistanceTop = Attribute.MSO_WRAP_DISTANCE_TOP;
						values.put(name, new LengthValue(strValue));
						break;
					}
					// Flag values go through putBoolean, which always stores either true or false
					// for this key.
					case 15: {// mso-wrap-edited
						Attribute attrMsoWrapEdited = Attribute.MSO_WRAP_EDITED;
						putBoolean(name, strValue);
						break;
					}
					// Parsed as a WrapType; the registry holds square and none.
					case 16: {// mso-wrap-style
						Attribute attrMsoWrapStyle = Attribute.MSO_WRAP_STYLE;
						WrapType wrapType = WrapType.parse(AttributeValue.toKeyword(strValue));
						if(wrapType == null) {
							s = "Unreognized value of CSS attribute mso-wrap-style is met: "+strValue;
							break;
						}
						values.put(name, wrapType);
						break;
					}
					// Parsed as a PositionType (static, absolute or relative); read back by
					// getPosition.
					case 17: {// position
						Attribute attrPosition = Attribute.POSITION;
						PositionType positionType = PositionType.parse(AttributeValue.toKeyword(strValue));
						if(positionType == null) {
							s = "Unreognized value of CSS attribute position is met: "+strValue;
							break;
						}
						values.put(name, positionType);
						break;
					}
					// Unlike the lengths, rotation is wrapped in AngleValue.
					case 18: {// rotation
						Attribute attrRotation = Attribute.ROTATION;
						values.put(name, new AngleValue(strValue));
						break;
					}
					case 19: {// top
						Attribute attrTop = Attribute.TOP;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 20: {// visibility
						Attribute attrVisibility = Attribute.VISIBILITY;
						Visibility visibility = Visibility.parse(AttributeValue.toKeyword(strValue));
						if(visibility == null) {
							s = "Unreognized value of CSS attribute visibility is met: "+strValue;
							break;
						}
						values.put(name, visibility);
						break;
					}
					case 21: {// width
						Attribute attrWidth = Attribute.WIDTH;
						values.put(name, new LengthValue(strValue));
						break;
					}
					// A value of auto, in any letter case, stores nothing, so getZIndex returns
					// null exactly as it does for a missing key. Any other value is stored only
					// when NumberParser.parseInt returns non-null.
					case 22: {// z-index
						Attribute attrZIndex = Attribute.Z_INDEX;
						if(!"auto".equalsIgnoreCase(strValue)) {
							Integer index2 = NumberParser.parseInt(strValue);
							if(index2 != null) {
								values.put(name, index2);
							}
						}
						break;
					}
					// The key is accepted by the lookup, but no value is stored, so the
					// declaration has no effect on any getter.
					case 23: {// direction
						Attribute attrDirection = Attribute.DIRECTION;
						break;
					}
					// Parsed as a TextOrientation and read back by getTextOrientation.
					case 24: {// layout-flow
						Attribute attrLayoutFlow = Attribute.LAYOUT_FLOW;
						TextOrientation textOrientation = TextOrientation.parse(AttributeValue.toKeyword(strValue));
						if(textOrientation == null) {
							s = "Unreognized value of CSS attribute layout-flow is met: "+strValue;
							break;
						}
						values.put(name, textOrientation);
						break;
					}
					// Accepted key with nothing stored, like direction.
					case 25: {// mso-direction-alt
						Attribute attrMsoDirectionAlt = Attribute.MSO_DIRECTION_ALT;
						break;
					}
					// Parsed as a flag through putBoolean and read back by isFloating.
					case 26: {// mso-fit-shape-to-text
						Attribute attrMsoFitShapeToText = Attribute.MSO_FIT_SHAPE_TO_TEXT;
						AttributeValue.toKeyword(strValue);
						putBoolean(name, strValue);
						break;
					}
					// Parsed as a flag and read back by isOverlapping.
					case 27: {// mso-fit-text-to-shape
						Attribute attrMsoFitTextToShape = Attribute.MSO_FIT_TEXT_TO_SHAPE;
						putBoolean(name, strValue);
						break;
					}
					// Parsed as a WritingMode (top-to-bottom or bottom-to-top).
					case 28: {// mso-layout-flow-alt
						Attribute attrMsoLayoutFlowAlt = Attribute.MSO_LAYOUT_FLOW_ALT;
						WritingMode writingMode = WritingMode.parse(AttributeValue.toKeyword(strValue));
						if(writingMode == null) {
							s = "Unreognized value of CSS attribute mso-layout-flow-alt is met: "+strValue;
							break;
						}
						values.put(name, writingMode);
						break;
					}
					// At most one leading '#' is removed: "#box2" is stored as "box2" and "##a" as
					// "#a". The text is kept as a String and read by getBackgroundColor.
					case 29: {// mso-next-textbox
						Attribute attrMsoNextTextbox = Attribute.MSO_NEXT_TEXTBOX;
						if(strValue.startsWith("#")) {
							strValue = strValue.substring(1);
						}
						values.put(name, strValue);
						break;
					}
					// Accepted key with nothing stored.
					case 30: {// mso-rotate
						Attribute attrMsoRotate = Attribute.MSO_ROTATE;
						break;
					}
					// Accepted key with nothing stored.
					case 31: {// mso-text-scale
						Attribute attrMsoTextScale = Attribute.MSO_TEXT_SCALE;
						break;
					}
					// Parsed as a VerticalAlign and read back by getVerticalAlign.
					case 32: {// v-text-anchor
						Attribute attrVTextAnchor = Attribute.V_TEXT_ANCHOR;
						VerticalAlign verticalAlign = VerticalAlign.parse(AttributeValue.toKeyword(strValue));
						if(verticalAlign == null) {
							s = "Unreognized value of CSS attribute v-text-anchor is met: "+strValue;
							break;
						}
						values.put(name, verticalAlign);
						break;
					}
					// The shorthand font key is accepted but stores nothing, so getFont finds no
					// entry.
					case 33: {// font
						Attribute attrFont = Attribute.FONT;
						break;
					}
					// Family text is stored as the result of AttributeValue.toText on the trimmed
					// value.
					case 34: {// font-family
						Attribute attrFontFamily = Attribute.FONT_FAMILY;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					// Stored as a LengthValue; getWidth is the getter that reads this key.
					case 35: {// font-size
						Attribute attrFontSize = Attribute.FONT_SIZE;
						values.put(name, new LengthValue(strValue));
						break;
					}
					// The value is lower-cased before toKeyword, so "ITALIC" and "italic" reach
					// the parser as the same text. The same holds for the other font keyword cases
					// that follow.
					case 36: {// font-style
						Attribute attrFontStyle = Attribute.FONT_STYLE;
						FontStyle fontStyle = FontStyle.parse(AttributeValue.toKeyword(strValue.toLowerCase()));
						if(fontStyle == null) {
							s = "Unreognized value of CSS attribute style is met: "+strValue;
							break;
						}
						values.put(name, fontStyle);
						break;
					}
					case 37: {// font-variant
						Attribute attrFontVariant = Attribute.FONT_VARIANT;
						FontVariant fontVariant = FontVariant.parse(AttributeValue.toKeyword(strValue.toLowerCase()));
						if(fontVariant == null) {
							s = "Unreognized value of CSS attribute FontVariant is met: "+strValue;
							break;
						}
						values.put(name, fontVariant);
						break;
					}
					case 38: {// font-weight
						Attribute attrFontWeight = Attribute.FONT_WEIGHT;
						FontWeight fontWeight = FontWeight.parse(AttributeValue.toKeyword(strValue.toLowerCase()));
						if(fontWeight == null) {
							s = "Unreognized value of CSS attribute FontWeight is met: "+strValue;
							break;
						}
						values.put(name, fontWeight);
						break;
					}
					// A flag read back by isKerning.
					case 39: {// mso-text-shadow
						Attribute attrMsoTextShadow = Attribute.MSO_TEXT_SHADOW;
						putBoolean(name, strValue);
						break;
					}
					case 40: {// text-decoration
						Attribute attrTextDecoration = Attribute.TEXT_DECORATION;
						TextDecoration textDecoration = TextDecoration.parse(AttributeValue.toKeyword(strValue.toLowerCase()));
						if(textDecoration == null) {
							s = "Unreognized value of CSS attribute TextDecoration is met: "+strValue;
							break;
						}
						values.put(name, textDecoration);
						break;
					}
					// A flag read back by isWrapped.
					case 41: {// v-rotate-letters
						Attribute attrVRotateLetters = Attribute.V_ROTATE_LETTERS;
						putBoolean(name, strValue);
						break;
					}
					case 42: {// v-same-letter-heights
						Attribute attrVSameLetterHeights = Attribute.V_SAME_LETTER_HEIGHTS;
						putBoolean(name, strValue);
						break;
					}
					// The lower-cased value goes through toKeyword before TextAlign.parse, and the
					// result is read by getTextAlign.
					case 43: {// v-text-align
						Attribute attrVTextAlign = Attribute.V_TEXT_ALIGN;
						TextAlign textAlign = TextAlign.parse(AttributeValue.toKeyword(strValue.toLowerCase()));
						if(textAlign == null) {
							s = "Unreognized value of CSS attribute align is met: "+strValue;
							break;
						}
						values.put(name, textAlign);
						break;
					}
					case 44: {// v-text-kern
						Attribute attrVTextKern = Attribute.V_TEXT_KERN;
						putBoolean(name, strValue);
						break;
					}
					case 45: {// v-text-reverse
						Attribute attrVTextReverse = Attribute.V_TEXT_REVERSE;
						putBoolean(name, strValue);
						break;
					}
					// Parsed as a TextSpacingMode (tightening or tracking) from the lower-cased
					// keyword.
					case 46: {// v-text-spacing-mode
						Attribute attrVTextSpacingMode = Attribute.V_TEXT_SPACING_MODE;
						TextSpacingMode textSpacingMode = TextSpacingMode.parse(AttributeValue.toKeyword(strValue.toLowerCase()));
						if(textSpacingMode == null) {
							s = "Unreognized value of CSS attribute TextSpacingMode is met: "+strValue;
							break;
						}
						values.put(name, textSpacingMode);
						break;
					}
					// Stored as a PercentValue and read back by getBorderStyle.
					case 47: {// v-text-spacing
						Attribute attrVTextSpacing = Attribute.V_TEXT_SPACING;
						values.put(name, new PercentValue(strValue));
						break;
					}
					// Unlike v-text-align, the trimmed value goes to TextAlign.parse as it is,
					// with no toKeyword and no lower-casing, so letter case and any quoting reach
					// the parser unchanged.
					case 48: {// text-align
						Attribute attrTextAlign = Attribute.TEXT_ALIGN;
						TextAlign textAlign = TextAlign.parse(strValue);
						if(textAlign == null) {
							s = "Unreognized value of CSS attribute align is met: "+strValue;
							break;
						}
						values.put(name, textAlign);
						break;
					}
					// The four percent keys keep the trimmed text as a String, with no numeric
					// parsing; for example, "500" is stored as "500".
					case 49: {// mso-left-percent
						Attribute attrMsoLeftPercent = Attribute.MSO_LEFT_PERCENT;
						values.put(name, strValue);
						break;
					}
					case 50: {// mso-top-percent
						Attribute attrMsoTopPercent = Attribute.MSO_TOP_PERCENT;
						values.put(name, strValue);
						break;
					}
					case 51: {// mso-width-percent
						Attribute attrMsoWidthPercent = Attribute.MSO_WIDTH_PERCENT;
						values.put(name, strValue);
						break;
					}
					case 52: {// mso-height-percent
						Attribute attrMsoHeightPercent = Attribute.MSO_HEIGHT_PERCENT;
						values.put(name, strValue);
						break;
					}
					// Width is measured against a MarginRelativeArea, whose registry has left and
					// right areas. Height in case 54 uses PageRelativeArea, whose registry has top
					// and bottom areas.
					case 53: {// mso-width-relative
						Attribute attrMsoWidthRelative = Attribute.MSO_WIDTH_RELATIVE;
						MarginRelativeArea marginRelativeArea = MarginRelativeArea.parse(AttributeValue.toKeyword(strValue));
						if(marginRelativeArea == null) {
							s = "Unreognized value of CSS attribute mso-width-relative is met: "+strValue;
							break;
						}
						values.put(name, marginRelativeArea);
						break;
					}
					case 54: {// mso-height-relative
						Attribute attrMsoHeightRelative = Attribute.MSO_HEIGHT_RELATIVE;
						PageRelativeArea pageRelativeArea = PageRelativeArea.parse(AttributeValue.toKeyword(strValue));
						if(pageRelativeArea == null) {
							s = "Unreognized value of CSS attribute mso-height-relative is met: "+strValue;
							break;
						}
						values.put(name, pageRelativeArea);
						break;
					}
					// Stored as a LengthValue and read back by getPadding.
					case 56: {// mso-bidi-font-size
						Attribute attrMsoBidiFontSize = Attribute.MSO_BIDI_FONT_SIZE;
						values.put(name, new LengthValue(strValue));
						break;
					}
					// Each of the four script-specific family keys stores toText of its value.
					case 57: {// mso-ascii-font-family
						Attribute attrMsoAsciiFontFamily = Attribute.MSO_ASCII_FONT_FAMILY;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					case 58: {// mso-fareast-font-family
						Attribute attrMsoFareastFontFamily = Attribute.MSO_FAREAST_FONT_FAMILY;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					case 59: {// mso-hansi-font-family
						Attribute attrMsoHansiFontFamily = Attribute.MSO_HANSI_FONT_FAMILY;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					case 60: {// mso-bidi-font-family
						Attribute attrMsoBidiFontFamily = Attribute.MSO_BIDI_FONT_FAMILY;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					// The raw trimmed value goes to TextJustifyMode.parse without toKeyword.
					case 61: {// text-justify
						Attribute attrTextJustify = Attribute.TEXT_JUSTIFY;
						TextJustifyMode textJustifyMode = TextJustifyMode.parse(strValue);
						if(textJustifyMode == null) {
							s = "Unreognized value of CSS attribute align is met: "+strValue;
							break;
						}
						values.put(name, textJustifyMode);
						break;
					}
					// Stored as a LengthValue and read back by getBorderWidth.
					case 62: {// text-kashida
						Attribute attrTextKashida = Attribute.TEXT_KASHIDA;
						values.put(name, new LengthValue(strValue));
						break;
					}
					// The alternate margins keep the toText result instead of a LengthValue.
					case 63: {// mso-margin-top-alt
						Attribute attrMsoMarginTopAlt = Attribute.MSO_MARGIN_TOP_ALT;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					case 64: {// mso-margin-bottom-alt
						Attribute attrMsoMarginBottomAlt = Attribute.MSO_MARGIN_BOTTOM_ALT;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					// The four paragraph margins are stored as LengthValue; top and bottom are
					// read by getWrapType and getPositionType.
					case 65: {// mso-para-margin-top
						Attribute attrMsoParaMarginTop = Attribute.MSO_PARA_MARGIN_TOP;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 66: {// mso-para-margin-bottom
						Attribute attrMsoParaMarginBottom = Attribute.MSO_PARA_MARGIN_BOTTOM;
						values.put(name, new LengthValue(strValue));
						break;
					}
					// Stored as toText of the value, with no color parsing at this point.
					case 67: {// color
						Attribute attrColor = Attribute.COLOR;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					case 68: {// text-indent
						Attribute attrTextIndent = Attribute.TEXT_INDENT;
						values.put(name, new LengthValue(strValue));
						break;
					}
					// Kept as toText output rather than a number.
					case 69: {// mso-char-indent-count
						Attribute attrMsoCharIndentCount = Attribute.MSO_CHAR_INDENT_COUNT;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					case 70: {// mso-para-margin-right
						Attribute attrMsoParaMarginRight = Attribute.MSO_PARA_MARGIN_RIGHT;
						values.put(name, new LengthValue(strValue));
						break;
					}
					case 71: {// mso-para-margin-left
						Attribute attrMsoParaMarginLeft = Attribute.MSO_PARA_MARGIN_LEFT;
						values.put(name, new LengthValue(strValue));
						break;
					}
					// The line height is stored as toText output and is not converted to a length.
					case 72: {// line-height
						Attribute attrLineHeight = Attribute.LINE_HEIGHT;
						if(strValue == null) {
							s = "Unreognized value of CSS attribute font is met: "+strValue;
							break;
						}
						values.put(name, AttributeValue.toText(strValue));
						break;
					}
					// The raw trimmed value goes to LineSpacingRule.parse (at-least or exactly)
					// without toKeyword.
					case 73: {// mso-line-height-rule
						Attribute attrMsoLineHeightRule = Attribute.MSO_LINE_HEIGHT_RULE;
						LineSpacingRule lineSpacingRule = LineSpacingRule.parse(strValue);
						if(lineSpacingRule == null) {
							s = "Unreognized value of CSS attribute align is met: "+strValue;
							break;
						}
						values.put(name, lineSpacingRule);
						break;
					}
					// Reached only by an Attribute whose number has no case above; nothing is
					// stored.
					default: {
						s = "Unrecognized CSS attribute is meet: "+strKey;
						break;
					}
				}
			} catch (NoSuchElementException e) {
			}
		}
	}
	/**
	 * Turns a flag keyword into a Boolean entry. After toKeyword, t or true gives true and f or
	 * false gives false. Any other keyword also gives false, so a flag key that reaches here
	 * always gets an entry. Because the comparison ignores case, a keyword of TRUE gives true.
	 */
	private void putBoolean(Attribute name, String strValue) {
		strValue = AttributeValue.toKeyword(strValue);
		if(strValue.equalsIgnoreCase("t") || strValue.equalsIgnoreCase("true")) {
			values.put(name, true);
		} else if(strValue.equalsIgnoreCase("f") || strValue.equalsIgnoreCase("false")) {
			values.put(name, false);
		} else {
			values.put(name, false);
		}
	}

	/**
	 * Wraps the trimmed key text; its key field is what LOOKUP.find receives.
	 */
	public static final class AttributeKey {
		String key;

		public AttributeKey(String key) {
			this.key = key;
		}

		/**
		 * Each constant pairs a key name with the number that the constructor's switch dispatches
		 * on. The numbers run from 0 to 73, with 55 not used.
		 */
		public static final class Attribute extends StringEnum {
			public static Attribute FLIP = new Attribute("flip", 0);
			public static Attribute HEIGHT = new Attribute("height", 1);
			public static Attribute LEFT = new Attribute("left", 2);
			public static Attribute MARGIN_BOTTOM = new Attribute("margin-bottom", 3);
			public static Attribute MARGIN_LEFT = new Attribute("margin-left", 4);
			public static Attribute MARGIN_RIGHT = new Attribute("margin-right", 5);
			public static Attribute MARGIN_TOP = new Attribute("margin-top", 6);
			public static Attribute MSO_POSITION_HORIZONTAL = new Attribute("mso-position-horizontal", 7);
			public static Attribute MSO_POSITION_HORIZONTAL_RELATIVE = new Attribute("mso-position-horizontal-relative", 8);
			public static Attribute MSO_POSITION_VERTICAL = new Attribute("mso-position-vertical", 9);
			public static Attribute MSO_POSITION_VERTICAL_RELATIVE = new Attribute("mso-position-vertical-relative", 10);
			public static Attribute MSO_WRAP_DISTANCE_BOTTOM = new Attribute("mso-wrap-distance-bottom", 11);
			public static Attribute MSO_WRAP_DISTANCE_LEFT = new Attribute("mso-wrap-distance-left", 12);
			public static Attribute MSO_WRAP_DISTANCE_RIGHT = new Attribute("mso-wrap-distance-right", 13);
			public static Attribute MSO_WRAP_DISTANCE_TOP = new Attribute("mso-wrap-distance-top", 14);
			public static Attribute MSO_WRAP_EDITED = new Attribute("mso-wrap-edited", 15);
			public static Attribute MSO_WRAP_STYLE = new Attribute("mso-wrap-style", 16);
			public static Attribute POSITION = new Attribute("position", 17);
			public static Attribute ROTATION = new Attribute("rotation", 18);
			public static Attribute TOP = new Attribute("top", 19);
			public static Attribute VISIBILITY = new Attribute("visibility", 20);
			public static Attribute WIDTH = new Attribute("width", 21);
			public static Attribute Z_INDEX = new Attribute("z-index", 22);
			public static Attribute DIRECTION = new Attribute("direction", 23);
			public static Attribute LAYOUT_FLOW = new Attribute("layout-flow", 24);
			public static Attribute MSO_DIRECTION_ALT = new Attribute("mso-direction-alt", 25);
			public static Attribute MSO_FIT_SHAPE_TO_TEXT = new Attribute("mso-fit-shape-to-text", 26);
			public static Attribute MSO_FIT_TEXT_TO_SHAPE = new Attribute("mso-fit-text-to-shape", 27);
			public static Attribute MSO_LAYOUT_FLOW_ALT = new Attribute("mso-layout-flow-alt", 28);
			public static Attribute MSO_NEXT_TEXTBOX = new Attribute("mso-next-textbox", 29);
			public static Attribute MSO_ROTATE = new Attribute("mso-rotate", 30);
			public static Attribute MSO_TEXT_SCALE = new Attribute("mso-text-scale", 31);
			public static Attribute V_TEXT_ANCHOR = new Attribute("v-text-anchor", 32);
			public static Attribute FONT = new Attribute("font", 33);
			public static Attribute FONT_FAMILY = new Attribute("font-family", 34);
			public static Attribute FONT_SIZE = new Attribute("font-size", 35);
			public static Attribute FONT_STYLE = new Attribute("font-style", 36);
			public static Attribute FONT_VARIANT = new Attribute("font-variant", 37);
			public static Attribute FONT_WEIGHT = new Attribute("font-weight", 38);
			public static Attribute MSO_TEXT_SHADOW = new Attribute("mso-text-shadow", 39);
			public static Attribute TEXT_DECORATION = new Attribute("text-decoration", 40);
			public static Attribute V_ROTATE_LETTERS = new Attribute("v-rotate-letters", 41);
			public static Attribute V_SAME_LETTER_HEIGHTS = new Attribute("v-same-letter-heights", 42);
			public static Attribute V_TEXT_ALIGN = new Attribute("v-text-align", 43);
			public static Attribute V_TEXT_KERN = new Attribute("v-text-kern", 44);
			public static Attribute V_TEXT_REVERSE = new Attribute("v-text-reverse", 45);
			public static Attribute V_TEXT_SPACING_MODE = new Attribute("v-text-spacing-mode", 46);
			public static Attribute V_TEXT_SPACING = new Attribute("v-text-spacing", 47);
			public static Attribute TEXT_ALIGN = new Attribute("text-align", 48);
			public static Attribute MSO_LEFT_PERCENT = new Attribute("mso-left-percent", 49);
			public static Attribute MSO_TOP_PERCENT = new Attribute("mso-top-percent", 50);
			public static Attribute MSO_WIDTH_PERCENT = new Attribute("mso-width-percent", 51);
			public static Attribute MSO_HEIGHT_PERCENT = new Attribute("mso-height-percent", 52);
			public static Attribute MSO_WIDTH_RELATIVE = new Attribute("mso-width-relative", 53);
			public static Attribute MSO_HEIGHT_RELATIVE = new Attribute("mso-height-relative", 54);
			public static Attribute MSO_BIDI_FONT_SIZE = new Attribute("mso-bidi-font-size", 56);
			public static Attribute MSO_ASCII_FONT_FAMILY = new Attribute("mso-ascii-font-family", 57);
			public static Attribute MSO_FAREAST_FONT_FAMILY = new Attribute("mso-fareast-font-family", 58);
			public static Attribute MSO_HANSI_FONT_FAMILY = new Attribute("mso-hansi-font-family", 59);
			public static Attribute MSO_BIDI_FONT_FAMILY = new Attribute("mso-bidi-font-family", 60);
			public static Attribute TEXT_JUSTIFY = new Attribute("text-justify", 61);
			public static Attribute TEXT_KASHIDA = new Attribute("text-kashida", 62);
			public static Attribute MSO_MARGIN_TOP_ALT = new Attribute("mso-margin-top-alt", 63);
			public static Attribute MSO_MARGIN_BOTTOM_ALT = new Attribute("mso-margin-bottom-alt", 64);
			public static Attribute MSO_PARA_MARGIN_TOP = new Attribute("mso-para-margin-top", 65);
			public static Attribute MSO_PARA_MARGIN_BOTTOM = new Attribute("mso-para-margin-bottom", 66);
			public static Attribute COLOR = new Attribute("color", 67);
			public static Attribute TEXT_INDENT = new Attribute("text-indent", 68);
			public static Attribute MSO_CHAR_INDENT_COUNT = new Attribute("mso-char-indent-count", 69);
			public static Attribute MSO_PARA_MARGIN_RIGHT = new Attribute("mso-para-margin-right", 70);
			public static Attribute MSO_PARA_MARGIN_LEFT = new Attribute("mso-para-margin-left", 71);
			public static Attribute LINE_HEIGHT = new Attribute("line-height", 72);
			public static Attribute MSO_LINE_HEIGHT_RULE = new Attribute("mso-line-height-rule", 73);
			/**
			 * Holds every constant above; a key that find cannot match to one of them is reported
			 * as unrecognized.
			 */
			private static final EnumLookup LOOKUP = new EnumLookup(new Attribute[] {
					FLIP, HEIGHT, LEFT, MARGIN_BOTTOM, MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP, MSO_POSITION_HORIZONTAL, MSO_POSITION_HORIZONTAL_RELATIVE, MSO_POSITION_VERTICAL, MSO_POSITION_VERTICAL_RELATIVE, MSO_WRAP_DISTANCE_BOTTOM, MSO_WRAP_DISTANCE_LEFT, MSO_WRAP_DISTANCE_RIGHT, MSO_WRAP_DISTANCE_TOP, MSO_WRAP_EDITED, MSO_WRAP_STYLE, POSITION, ROTATION, TOP, VISIBILITY, WIDTH, Z_INDEX, DIRECTION, LAYOUT_FLOW, MSO_DIRECTION_ALT, MSO_FIT_SHAPE_TO_TEXT, MSO_FIT_TEXT_TO_SHAPE, MSO_LAYOUT_FLOW_ALT, MSO_NEXT_TEXTBOX, MSO_ROTATE, MSO_TEXT_SCALE, V_TEXT_ANCHOR, FONT, FONT_FAMILY, FONT_SIZE, FONT_STYLE, FONT_VARIANT, FONT_WEIGHT, MSO_TEXT_SHADOW, TEXT_DECORATION, V_ROTATE_LETTERS, V_SAME_LETTER_HEIGHTS, V_TEXT_ALIGN, V_TEXT_KERN, V_TEXT_REVERSE, V_TEXT_SPACING_MODE, V_TEXT_SPACING, TEXT_ALIGN, MSO_LEFT_PERCENT, MSO_TOP_PERCENT, MSO_WIDTH_PERCENT, MSO_HEIGHT_PERCENT, MSO_WIDTH_RELATIVE, MSO_HEIGHT_RELATIVE, MSO_BIDI_FONT_SIZE, MSO_ASCII_FONT_FAMILY, MSO_FAREAST_FONT_FAMILY, MSO_HANSI_FONT_FAMILY, MSO_BIDI_FONT_FAMILY, TEXT_JUSTIFY, TEXT_KASHIDA, MSO_MARGIN_TOP_ALT, MSO_MARGIN_BOTTOM_ALT, MSO_PARA_MARGIN_TOP, MSO_PARA_MARGIN_BOTTOM, COLOR, TEXT_INDENT, MSO_CHAR_INDENT_COUNT, MSO_PARA_MARGIN_RIGHT, MSO_PARA_MARGIN_LEFT, LINE_HEIGHT, MSO_LINE_HEIGHT_RULE });
			/**
			 * Private, so only code inside InlineCssStyle can create Attribute instances, and the
			 * constants above are the only instances created here.
			 */
			private Attribute(String name, int value) {
				super(name, value);
			}
		}
	}

	/**
	 * Returns the LengthValue parsed from font-size, or null when that key was absent.
	 */
	@Override
	public final LengthValue getWidth() { return (LengthValue) values.get(AttributeKey.Attribute.FONT_SIZE); }
	/**
	 * FontStyle from the lower-cased font-style keyword; null when the key was absent or the
	 * keyword did not parse.
	 */
	@Override
	public final FontStyle getFontStyle() { return (FontStyle) values.get(AttributeKey.Attribute.FONT_STYLE); }
	/**
	 * FontVariant from font-variant; null when the key was absent or unparsed.
	 */
	@Override
	public final FontVariant getFontVariant() { return (FontVariant) values.get(AttributeKey.Attribute.FONT_VARIANT); }
	/**
	 * FontWeight from font-weight, where numeric weights were registered as the strings 100 to
	 * 900.
	 */
	@Override
	public final FontWeight getFontWeight() { return (FontWeight) values.get(AttributeKey.Attribute.FONT_WEIGHT); }
	/**
	 * Boolean from mso-text-shadow; it is non-null whenever that key was present, because
	 * putBoolean stores false for unknown keywords.
	 */
	@Override
	public final Boolean isKerning() { return (Boolean) values.get(AttributeKey.Attribute.MSO_TEXT_SHADOW); }
	/**
	 * TextDecoration from the lower-cased text-decoration keyword.
	 */
	@Override
	public final TextDecoration getTextDecoration() { return (TextDecoration) values.get(AttributeKey.Attribute.TEXT_DECORATION); }

	/**
	 * AxisMode parsed from flip; null when flip was absent or its keyword did not parse.
	 */
	@Override
	public final AxisMode getOverflowAxis() {
		return (AxisMode) values.get(AttributeKey.Attribute.FLIP);
	}

	/**
	 * MarginRelativeArea from mso-width-relative.
	 */
	@Override
	public final MarginRelativeArea getHorizontalRelativeTo() {
		return (MarginRelativeArea) values.get(AttributeKey.Attribute.MSO_WIDTH_RELATIVE);
	}

	/**
	 * PageRelativeArea from mso-height-relative.
	 */
	@Override
	public final PageRelativeArea getVerticalRelativeTo() {
		return (PageRelativeArea) values.get(AttributeKey.Attribute.MSO_HEIGHT_RELATIVE);
	}

	/**
	 * Boolean from mso-fit-shape-to-text; null only when that key never appeared.
	 */
	@Override
	public final Boolean isFloating() {
		return (Boolean) values.get(AttributeKey.Attribute.MSO_FIT_SHAPE_TO_TEXT);
	}

	/**
	 * Boolean from mso-fit-text-to-shape.
	 */
	@Override
	public final Boolean isOverlapping() {
		return (Boolean) values.get(AttributeKey.Attribute.MSO_FIT_TEXT_TO_SHAPE);
	}

	/**
	 * VerticalAlign from v-text-anchor.
	 */
	@Override
	public final VerticalAlign getVerticalAlign() {
		return (VerticalAlign) values.get(AttributeKey.Attribute.V_TEXT_ANCHOR);
	}

	/**
	 * TextOrientation from layout-flow.
	 */
	@Override
	public final TextOrientation getTextOrientation() {
		return (TextOrientation) values.get(AttributeKey.Attribute.LAYOUT_FLOW);
	}

	/**
	 * WritingMode from mso-layout-flow-alt.
	 */
	@Override
	public final WritingMode getWritingMode() {
		return (WritingMode)values.get(AttributeKey.Attribute.MSO_LAYOUT_FLOW_ALT);
	}

	/**
	 * Boolean from v-rotate-letters.
	 */
	@Override
	public final Boolean isWrapped() {
		return (Boolean)values.get(AttributeKey.Attribute.V_ROTATE_LETTERS);
	}

	/**
	 * Boolean from v-same-letter-heights.
	 */
	@Override
	public final Boolean isAutoSize() {
		return (Boolean)values.get(AttributeKey.Attribute.V_SAME_LETTER_HEIGHTS);
	}

	/**
	 * The mso-next-textbox text, with one leading '#' already removed by the constructor.
	 */
	@Override
	public final String getBackgroundColor() {
		return (String)values.get(AttributeKey.Attribute.MSO_NEXT_TEXTBOX);
	}

	/**
	 * TextAlign from v-text-align, parsed through toKeyword; text-align itself is read by
	 * getCellAlign.
	 */
	@Override
	public final TextAlign getTextAlign() {
		return (TextAlign)values.get(AttributeKey.Attribute.V_TEXT_ALIGN);
	}

	/**
	 * Boolean from v-text-kern.
	 */
	@Override
	public final Boolean isNoWrap() {
		return (Boolean)values.get(AttributeKey.Attribute.V_TEXT_KERN);
	}

	/**
	 * Boolean from v-text-reverse.
	 */
	@Override
	public final Boolean isHyphenated() {
		return (Boolean)values.get(AttributeKey.Attribute.V_TEXT_REVERSE);
	}

	/**
	 * TextSpacingMode from v-text-spacing-mode.
	 */
	@Override
	public final TextSpacingMode getTextSpacingMode() {
		return (TextSpacingMode) values.get(AttributeKey.Attribute.V_TEXT_SPACING_MODE);
	}

	/**
	 * PercentValue built from v-text-spacing.
	 */
	@Override
	public final PercentValue getBorderStyle() {
		return (PercentValue) values.get(AttributeKey.Attribute.V_TEXT_SPACING);
	}

	/**
	 * Boolean from mso-wrap-edited.
	 */
	@Override
	public final Boolean isLocked() {
		return (Boolean) values.get(AttributeKey.Attribute.MSO_WRAP_EDITED);
	}

	/**
	 * LengthValue from mso-bidi-font-size.
	 */
	@Override
	public final LengthValue getPadding() {
		return (LengthValue) values.get(AttributeKey.Attribute.MSO_BIDI_FONT_SIZE);
	}

	/**
	 * The toText result stored for mso-ascii-font-family.
	 */
	@Override
	public final String getBackgroundImage() {
		return (String) values.get(AttributeKey.Attribute.MSO_ASCII_FONT_FAMILY);
	}

	/**
	 * The toText result stored for mso-fareast-font-family.
	 */
	@Override
	public final String getTextShadow() {
		return (String) values.get(AttributeKey.Attribute.MSO_FAREAST_FONT_FAMILY);
	}

	/**
	 * The toText result stored for mso-hansi-font-family.
	 */
	@Override
	public final String getLetterSpacing() {
		return (String) values.get(AttributeKey.Attribute.MSO_HANSI_FONT_FAMILY);
	}

	/**
	 * The toText result stored for mso-bidi-font-family.
	 */
	@Override
	public final String getWordSpacing() {
		return (String) values.get(AttributeKey.Attribute.MSO_BIDI_FONT_FAMILY);
	}

	/**
	 * TextAlign from text-align, parsed from the raw value with no lower-casing.
	 */
	@Override
	public final TextAlign getCellAlign() {
		return (TextAlign)values.get(AttributeKey.Attribute.TEXT_ALIGN);
	}

	/**
	 * TextJustifyMode from text-justify, parsed from the raw value.
	 */
	@Override
	public final TextJustifyMode getTextJustifyMode() {
		return (TextJustifyMode)values.get(AttributeKey.Attribute.TEXT_JUSTIFY);
	}

	/**
	 * LengthValue from text-kashida.
	 */
	@Override
	public final LengthValue getBorderWidth() {
		return (LengthValue)values.get(AttributeKey.Attribute.TEXT_KASHIDA);
	}

	/**
	 * The toText result for mso-margin-top-alt; the font-size LengthValue is returned by getWidth.
	 */
	@Override
	public final String getFontSize() {
		return (String)values.get(AttributeKey.Attribute.MSO_MARGIN_TOP_ALT);
	}

	/**
	 * The toText result for mso-margin-bottom-alt.
	 */
	@Override
	public final String getFontStretch() {
		return (String)values.get(AttributeKey.Attribute.MSO_MARGIN_BOTTOM_ALT);
	}

	/**
	 * WrapType from mso-wrap-style.
	 */
	@Override
	public final WrapType getWrapStyle() {
		return (WrapType)values.get(AttributeKey.Attribute.MSO_WRAP_STYLE);
	}

	/**
	 * PositionType from position.
	 */
	@Override
	public final PositionType getPosition() {
		return (PositionType)values.get(AttributeKey.Attribute.POSITION);
	}

	/**
	 * LengthValue from width.
	 */
	@Override
	public final LengthValue getShapeWidth() {
		return (LengthValue)values.get(AttributeKey.Attribute.WIDTH);
	}

	/**
	 * LengthValue from height.
	 */
	@Override
	public final LengthValue getShapeHeight() {
		return (LengthValue)values.get(AttributeKey.Attribute.HEIGHT);
	}

	/**
	 * LengthValue from left.
	 */
	@Override
	public final LengthValue getShapeLeft() {
		return (LengthValue)values.get(AttributeKey.Attribute.LEFT);
	}

	/**
	 * LengthValue from top.
	 */
	@Override
	public final LengthValue getShapeTop() {
		return (LengthValue)values.get(AttributeKey.Attribute.TOP);
	}

	/**
	 * LengthValue from margin-top.
	 */
	@Override
	public final LengthValue getMarginTop() {
		return (LengthValue)values.get(AttributeKey.Attribute.MARGIN_TOP);
	}

	/**
	 * LengthValue from margin-bottom.
	 */
	@Override
	public final LengthValue getMarginBottom() {
		return (LengthValue)values.get(AttributeKey.Attribute.MARGIN_BOTTOM);
	}

	/**
	 * LengthValue from margin-left.
	 */
	@Override
	public final LengthValue getMarginLeft() {
		return (LengthValue)values.get(AttributeKey.Attribute.MARGIN_LEFT);
	}

	/**
	 * LengthValue from margin-right.
	 */
	@Override
	public final LengthValue getMarginRight() {
		return (LengthValue)values.get(AttributeKey.Attribute.MARGIN_RIGHT);
	}

	/**
	 * HorizontalPosition from mso-position-horizontal.
	 */
	@Override
	public final HorizontalPosition getPositionHorizontal() {
		return (HorizontalPosition)values.get(AttributeKey.Attribute.MSO_POSITION_HORIZONTAL);
	}

	/**
	 * VerticalPosition from mso-position-vertical.
	 */
	@Override
	public final VerticalPosition getPositionVertical() {
		return (VerticalPosition)values.get(AttributeKey.Attribute.MSO_POSITION_VERTICAL);
	}

	/**
	 * AnchorRelativeTo from mso-position-horizontal-relative.
	 */
	@Override
	public final AnchorRelativeTo getPositionHorizontalRelative() {
		return (AnchorRelativeTo)values.get(AttributeKey.Attribute.MSO_POSITION_HORIZONTAL_RELATIVE);
	}

	/**
	 * RelativeTo from mso-position-vertical-relative.
	 */
	@Override
	public final RelativeTo getPositionVerticalRelative() {
		return (RelativeTo)values.get(AttributeKey.Attribute.MSO_POSITION_VERTICAL_RELATIVE);
	}

	/**
	 * LengthValue from mso-wrap-distance-left.
	 */
	@Override
	public final LengthValue getWrapDistanceLeft() {
		return (LengthValue)values.get(AttributeKey.Attribute.MSO_WRAP_DISTANCE_LEFT);
	}

	/**
	 * LengthValue from mso-wrap-distance-top.
	 */
	@Override
	public final LengthValue getWrapDistanceTop() {
		return (LengthValue)values.get(AttributeKey.Attribute.MSO_WRAP_DISTANCE_TOP);
	}

	/**
	 * LengthValue from mso-wrap-distance-right.
	 */
	@Override
	public final LengthValue getWrapDistanceRight() {
		return (LengthValue)values.get(AttributeKey.Attribute.MSO_WRAP_DISTANCE_RIGHT);
	}

	/**
	 * LengthValue from mso-wrap-distance-bottom.
	 */
	@Override
	public final LengthValue getWrapDistanceBottom() {
		return (LengthValue)values.get(AttributeKey.Attribute.MSO_WRAP_DISTANCE_BOTTOM);
	}

	/**
	 * Visibility from visibility.
	 */
	@Override
	public final Visibility getVisibility() {
		return (Visibility)values.get(AttributeKey.Attribute.VISIBILITY);
	}

	/**
	 * AngleValue from rotation.
	 */
	@Override
	public final AngleValue getRotation() {
		return (AngleValue)values.get(AttributeKey.Attribute.ROTATION);
	}

	/**
	 * Integer from z-index; it is null both for a missing key and for auto, so callers cannot tell
	 * the two apart.
	 */
	@Override
	public final Integer getZIndex() {
		return (Integer)values.get(AttributeKey.Attribute.Z_INDEX);
	}

	/**
	 * The unparsed text of mso-left-percent.
	 */
	@Override
	public final String getLeftPercent() {
		return (String)values.get(AttributeKey.Attribute.MSO_LEFT_PERCENT);
	}

	/**
	 * The unparsed text of mso-top-percent.
	 */
	@Override
	public final String getTopPercent() {
		return (String)values.get(AttributeKey.Attribute.MSO_TOP_PERCENT);
	}

	/**
	 * The unparsed text of mso-width-percent.
	 */
	@Override
	public final String getWidthPercent() {
		return (String)values.get(AttributeKey.Attribute.MSO_WIDTH_PERCENT);
	}

	/**
	 * The unparsed text of mso-height-percent.
	 */
	@Override
	public final String getHeightPercent() {
		return (String)values.get(AttributeKey.Attribute.MSO_HEIGHT_PERCENT);
	}

	/**
	 * LengthValue from mso-para-margin-top.
	 */
	@Override
	public final LengthValue getWrapType() {
		return (LengthValue)values.get(AttributeKey.Attribute.MSO_PARA_MARGIN_TOP);
	}

	/**
	 * LengthValue from mso-para-margin-bottom.
	 */
	@Override
	public final LengthValue getPositionType() {
		return (LengthValue)values.get(AttributeKey.Attribute.MSO_PARA_MARGIN_BOTTOM);
	}

	/**
	 * LengthValue from text-indent.
	 */
	@Override
	public final LengthValue getTextIndent() {
		return (LengthValue)values.get(AttributeKey.Attribute.TEXT_INDENT);
	}

	/**
	 * The toText result for mso-char-indent-count.
	 */
	@Override
	public final String getCharIndentCount() {
		return (String)values.get(AttributeKey.Attribute.MSO_CHAR_INDENT_COUNT);
	}

	/**
	 * LengthValue from mso-para-margin-right.
	 */
	@Override
	public final LengthValue getParaMarginRight() {
		return (LengthValue)values.get(AttributeKey.Attribute.MSO_PARA_MARGIN_RIGHT);
	}

	/**
	 * LengthValue from mso-para-margin-left.
	 */
	@Override
	public final LengthValue getParaMarginLeft() {
		return (LengthValue)values.get(AttributeKey.Attribute.MSO_PARA_MARGIN_LEFT);
	}

	/**
	 * LineSpacingRule from mso-line-height-rule.
	 */
	@Override
	public final LineSpacingRule getLineHeightRule() {
		return (LineSpacingRule)values.get(AttributeKey.Attribute.MSO_LINE_HEIGHT_RULE);
	}

	/**
	 * The toText result for color.
	 */
	@Override
	public final String getColor() {
		return (String)values.get(AttributeKey.Attribute.COLOR);
	}
	/**
	 * Reads the font entry, but the font case stores nothing, so this returns null for every
	 * input.
	 */
	@Override
	public final String getFont() {
		return (String)values.get(AttributeKey.Attribute.FONT);
	}
	/**
	 * The toText result for font-family.
	 */
	@Override
	public final String getFontFamily() {
		return (String)values.get(AttributeKey.Attribute.FONT_FAMILY);
	}
	/**
	 * The toText result for line-height, kept as text rather than a length.
	 */
	@Override
	public final String getLineHeight() {
		return (String)values.get(AttributeKey.Attribute.LINE_HEIGHT);
	}
}
