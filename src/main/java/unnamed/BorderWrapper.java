/*
 * Wraps one StrokeElement and answers line-format questions by reading its attributes. The
 * constructor fills static enum registries that every instance shares; the first instance to run
 * it does the work, and later instances skip blocks whose registry is already initialized. Getters
 * then take one of three paths: they pass raw text through, wrap text or a color in a small value
 * object, or turn an option's index into an enum constant through fromValue. Because the
 * constructor always runs first, every getter on a built instance finds its registries filled.
 */
package unnamed;

/**
 * Read-only view over a StrokeElement. Every getter returns null when its attribute is absent.
 */
public class BorderWrapper implements LineFormat {

	/**
	 * Each registered number is the option index later passed to fromValue, so it must equal that
	 * option's index in the attribute. ArrowWidth indices are looked up in the StrokeWidth
	 * registry, so StrokeWidth must follow ArrowWidth's option order.
	 */
	public BorderWrapper(StrokeElement source) {
		// map the enum constants to their attribute indices once
		if (!CompoundType.isInitialized())
		{
			// initRegistry must come before the register calls in each block. With the guard, a
			// registry is filled once per class, not once per instance.
			CompoundType.initRegistry();
			CompoundType.SINGLE.register(0);
			CompoundType.THINTHIN.register(1);
			CompoundType.THINTHICK.register(2);
			CompoundType.THICKTHIN.register(3);
			CompoundType.THICKBETWEENTHIN.register(4);
		}
		if (!CapType.isInitialized())
		{
			CapType.initRegistry();
			CapType.FLAT.register(0);
			CapType.SQUARE.register(1);
			CapType.ROUND.register(2);
		}
		if (!JoinType.isInitialized())
		{
			JoinType.initRegistry();
			JoinType.ROUND.register(0);
			JoinType.BEVEL.register(1);
			JoinType.MITER.register(2);
		}
		// Head and tail arrow getters both use this one registry, so start and end arrows decode
		// the same way: index 5 gives OPEN at either end.
		if (!ArrowType.isInitialized())
		{
			ArrowType.initRegistry();
			ArrowType.NONE.register(0);
			ArrowType.BLOCK.register(1);
			ArrowType.CLASSIC.register(2);
			ArrowType.OVAL.register(3);
			ArrowType.DIAMOND.register(4);
			ArrowType.OPEN.register(5);
		}
		if (!ArrowLength.isInitialized())
		{
			ArrowLength.initRegistry();
			ArrowLength.SHORT.register(0);
			ArrowLength.MEDIUM.register(1);
			ArrowLength.LONG.register(2);
		}
		// This registry also decodes arrow widths. An end-arrow width option with index 2 comes
		// back from getHeadWidth as StrokeWidth.WIDE.
		if (!StrokeWidth.isInitialized())
		{
			StrokeWidth.initRegistry();
			StrokeWidth.NARROW.register(0);
			StrokeWidth.MEDIUM.register(1);
			StrokeWidth.WIDE.register(2);
		}
		// Stroke fill type indices run from 0 to 5; an option with index 3 decodes to TILE.
		if (!FillType.isInitialized())
		{
			FillType.initRegistry();
			FillType.SOLID.register(0);
			FillType.GRADIENT.register(1);
			FillType.GRADIENTRADIAL.register(2);
			FillType.TILE.register(3);
			FillType.PATTERN.register(4);
			FillType.FRAME.register(5);
		}
		// The source is kept as given, with no null check. A null source makes every getter throw
		// NullPointerException on its first read.
		this.source = source;
	}

	@Override
	public final Boolean isEnabled() {
		StrokeElement source = this.source;
		BooleanFlagAttr value = source.getOn();

		return (value != null) ? value.getBoolean() : null;
	}

	/**
	 * The value comes from the opacity attribute, so text such as "50%" or "0.5" reaches
	 * PercentValue unparsed.
	 */
	@Override
	public final PercentValue getLineStyle() {
		StrokeElement source = this.source;
		String value = source.getOpacity();

		// The raw opacity text is handed to PercentValue as is.
		return (value != null) ? new PercentValue(value) : null;
	}

	/**
	 * Reads the second color attribute; getColor reads the first. Both return the color's text
	 * form.
	 */
	@Override
	public final String getSpacing() {
		StrokeElement source = this.source;
		ArgbColor value = source.getColor2();

		return (value != null) ? value.value() : null;
	}

	/**
	 * The weight text is wrapped unparsed; StrokeWeight decides how to read units.
	 */
	@Override
	public final StrokeWeight getWeight() {
		StrokeElement source = this.source;
		String value = source.getWeight();

		return (value != null) ? new StrokeWeight(value) : null;
	}

	/**
	 * The compound type comes from the element's line style attribute.
	 */
	@Override
	public final CompoundType getCompoundType() {
		StrokeElement source = this.source;
		CompoundLine.CompoundLineOption value = source.getLineStyle();

		return (value != null) ? CompoundType.fromValue(value.index) : null;
	}

	/**
	 * The dash style is returned as raw text without parsing.
	 */
	@Override
	public final String getDashStyle() {
		StrokeElement element = source;
		String value = element.getDashStyle();

		return value;
	}

	@Override
	public final CapType getCapType() {
		CapType result = null;
		StrokeElement source = this.source;
		// There are two separate null cases: the attribute is missing, or it is present without a
		// cap value. Both give null.
		LineCap option = source.getEndCap();

		// The outer check covers a missing end-cap attribute; the inner one covers an attribute
		// with no cap value.
		if (option != null)
		{
			LineCap.LineCapOption value = option.getCap();

			if (value != null) {
				result = CapType.fromValue(value.index);
			}
		}
		return result;
	}

	@Override
	public final JoinType getJoinType() {
		JoinType result = null;
		StrokeElement source = this.source;
		LineJoin arg = source.getJoinStyle();

		// Same two-level null handling as getCapType: a missing join attribute and a join
		// attribute with no option both give null.
		if (arg != null)
		{
			LineJoin.LineJoinOption option = arg.getEnumValue();

			if (option != null) {
				result = JoinType.fromValue(option.index);
			}
		}
		return result;
	}

	/**
	 * Head getters read the end-arrow attributes and tail getters read the start-arrow ones.
	 */
	@Override
	public final ArrowType getHeadArrow() {
		ArrowType result = null;
		StrokeElement source = this.source;
		ArrowTypeAttribute arg = source.getEndArrow();

		if (arg != null)
		{
			ArrowTypeAttribute.ArrowTypeOption option = arg.getEnumValue();

			if (option != null) {
				result = ArrowType.fromValue(option.index);
			}
		}
		return result;
	}

	@Override
	public final ArrowLength getHeadLength() {
		ArrowLength result = null;
		StrokeElement source = this.source;
		ArrowLengthAttribute arg = source.getEndArrowLength();

		if (arg != null)
		{
			ArrowLengthAttribute.ArrowLengthOption option = arg.getEnumValue();

			if (option != null) {
				result = ArrowLength.fromValue(option.index);
			}
		}
		return result;
	}

	/**
	 * ArrowWidth options become StrokeWidth values through the shared StrokeWidth registry.
	 */
	@Override
	public final StrokeWidth getHeadWidth() {
		StrokeWidth result = null;
		StrokeElement source = this.source;
		ArrowWidth arg = source.getEndArrowWidth();

		if (arg != null)
		{
			ArrowWidth.ArrowWidthOption option = arg.getEnumValue();

			if (option != null) {
				result = StrokeWidth.fromValue(option.index);
			}
		}
		return result;
	}

	/**
	 * Mirrors getHeadArrow but reads the start-arrow attribute.
	 */
	@Override
	public final ArrowType getTailArrow() {
		ArrowType result = null;
		StrokeElement source = this.source;
		ArrowTypeAttribute arg = source.getStartArrow();

		if (arg != null)
		{
			ArrowTypeAttribute.ArrowTypeOption option = arg.getEnumValue();

			if (option != null) {
				result = ArrowType.fromValue(option.index);
			}
		}
		return result;
	}

	@Override
	public final ArrowLength getTailLength() {
		ArrowLength result = null;
		StrokeElement source = this.source;
		ArrowLengthAttribute arg = source.getStartArrowLength();

		if (arg != null)
		{
			ArrowLengthAttribute.ArrowLengthOption option = arg.getEnumValue();

			if (option != null) {
				result = ArrowLength.fromValue(option.index);
			}
		}
		return result;
	}

	/**
	 * Mirrors getHeadWidth, decoding the start-arrow width through the shared StrokeWidth
	 * registry.
	 */
	@Override
	public final StrokeWidth getTailWidth() {
		StrokeWidth result = null;
		StrokeElement source = this.source;
		ArrowWidth arg = source.getStartArrowWidth();

		if (arg != null)
		{
			ArrowWidth.ArrowWidthOption option = arg.getEnumValue();

			if (option != null) {
				result = StrokeWidth.fromValue(option.index);
			}
		}
		return result;
	}

	@Override
	public final FillType getFillType() {
		FillType result = null;
		StrokeElement source = this.source;
		FillTypeValue arg = source.getFillType();

		if (arg != null)
		{
			FillTypeValue.FillTypeOption option = arg.getEnumValue();

			if (option != null) {
				result = FillType.fromValue(option.index);
			}
		}
		return result;
	}

	/**
	 * The answer is the inset-pen flag, returned as a tri-state: TRUE, FALSE, or null when the
	 * flag is absent.
	 */
	@Override
	public final Boolean isFilled() {
		Boolean value = null;
		StrokeElement element = source;
		BooleanFlagAttr node = element.getInsetPen();

		if (node != null) {
			value = node.getBoolean();
		}
		return value;
	}

	/**
	 * The answer is the force-dash flag, with null when it is absent.
	 */
	@Override
	public final Boolean isStrokedLine() {
		Boolean value = null;
		StrokeElement wrapper = source;
		BooleanFlagAttr node = wrapper.getForceDash();

		if (node != null) {
			value = node.getBoolean();
		}
		return value;
	}

	/**
	 * The answer is the image-align-shape flag, with null when it is absent.
	 */
	@Override
	public final Boolean isShadowedLine() {
		Boolean value = null;
		StrokeElement wrapper = source;
		BooleanFlagAttr node = wrapper.getImageAlignShape();

		if (node != null) {
			value = node.getBoolean();
		}
		return value;
	}

	@Override
	public final String getColor() {
		StrokeElement source = this.source;
		ArgbColor value = source.getColor();

		return (value != null) ? value.value() : null;
	}


	/**
	 * Assigned only in the constructor; no shown code reassigns it.
	 */
	private StrokeElement source;
}
