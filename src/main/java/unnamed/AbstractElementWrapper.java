/*
 * Adapts a VmlShapeBase to ShapeBase2 by sending each getter to one accessor of the element and
 * converting what it returns. Coordinate strings are parsed into PointArray, Offset and Extent
 * values, indexed attributes are looked up in enum registries, and child elements are handed to
 * matching reader classes. The constructor fills the WrapType, WrapSide and HorizontalAlign
 * registries that getWrapType, getWrapSide and getAlignment depend on. The one mutable state is
 * the style parsed by getTransform.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Read-only view over a VmlShapeBase. Each getter returns null when its attribute or child is
 * absent. Every call builds a new wrapper, except getTransform, which caches its result.
 */
public abstract class AbstractElementWrapper implements ShapeBase2 {

	/**
	 * Each registry is filled only while isInitialized reports false, so later constructions skip
	 * it; the numbers registered here are the ones getWrapType, getWrapSide and getAlignment later
	 * pass to fromValue.
	 */
	public AbstractElementWrapper(VmlShapeBase element, DocumentContext resolver) {
		// map the enum constants to their attribute indices once
		if (!WrapType.isInitialized())
		{
			WrapType.initRegistry();
			WrapType.NONE.register(2);
			WrapType.SQUARE.register(1);
			WrapType.TIGHT.register(3);
			WrapType.THROUGH.register(4);
			WrapType.TOP_AND_BOTTOM.register(0);
		}
		if (!WrapSide.isInitialized())
		{
			WrapSide.initRegistry();
			WrapSide.BOTH.register(0);
			WrapSide.LEFT.register(1);
			WrapSide.RIGHT.register(2);
			WrapSide.LARGEST.register(3);
		}
		if (!HorizontalAlign.isInitialized())
		{
			HorizontalAlign.initRegistry();
			HorizontalAlign.LEFT.register(0);
			HorizontalAlign.RIGHT.register(1);
			HorizontalAlign.CENTER.register(2);
		}
		// Starting with no cached style makes the first getTransform call parse the style
		// attribute.
		this.cachedImage = null;
		this.element = element;
		this.resolver = resolver;
	}

	@Override
	public final ChartStyle getFill() {
		FillStyleReader result = null;
		VmlShapeBase container = element;
		VmlFill node = container.getFill();

		if (node != null) {
			result = new FillStyleReader(node, resolver);
		}
		return result;
	}

	@Override
	public final PointArray getPointArray() {
		// Only a null attribute yields null; an empty wrapCoords string is still handed to
		// PointArray.
		PointArray result = null;
		VmlShapeBase elem = element;
		String value = elem.getWrapCoords();

		if (value != null) {
			result = new PointArray(value);
		}
		return result;
	}

	@Override
	public final boolean isClosed() {
		// Reports the element's group flag; as a primitive it cannot signal absence the way the
		// Boolean getters do.
		VmlShapeBase elem = element;

		return elem.isGroup();
	}

	@Override
	public final Boolean isFlipped() {
		Boolean value_ = null;
		VmlShapeBase elem = element;
		BooleanFlagAttr node = elem.getHr();

		if (node != null) {
			value_ = node.getBoolean();
		}
		return value_;
	}

	@Override
	public final HorizontalAlign getAlignment() {
		VmlShapeBase elem = element;
		// The attribute's index is turned into a constant through the registry the constructor
		// fills.
		HorizontalAlign.HorizontalAlignValue value = elem.getHrAlign();

		return (value != null) ? HorizontalAlign.fromValue(value.index) : null;
	}

	@Override
	public final Boolean isLocked() {
		VmlShapeBase elem = element;
		BooleanFlagAttr node = elem.getHrNoShade();

		return (node != null) ? node.getBoolean() : null;
	}

	@Override
	public final Float getOpacity() {
		VmlShapeBase elem = element;
		FloatValue value = elem.getHrPct();

		return (value != null) ? value.getFloat() : null;
	}

	@Override
	public final Boolean isShadowed() {
		VmlShapeBase elem = element;
		BooleanFlagAttr node = elem.getHrStd();

		return (node != null) ? node.getBoolean() : null;
	}

	@Override
	public final TextBoxStyle getEffect() {
		TextBoxStyle result = null;
		VmlShapeBase element = this.element;
		LockElement node = element.getLock();

		if (node != null) {
			result = new LockStyle(node);
		}
		return result;
	}

	@Override
	public final Boolean isStroked() {
		VmlShapeBase elem = element;

		// True when an anchorLock attribute is present and false otherwise, so unlike the other
		// Boolean getters this one never returns null.
		return elem.getAnchorLock() != null;
	}

	@Override
	public final Offset getOffset() {
		Offset result = null;
		VmlShapeBase container = element;
		String value = container.getCoordOrigin();

		// A null or empty coordOrigin gives null. Each coordinate is copied only if the parsed
		// array reaches its index: a value parsed to [10, 20] sets offsetX 10 and offsetY 20,
		// while a single number sets offsetX alone.
		if (value != null && value.length() > 0)
		{
			final int x = 0;
			final int y = 1;
			Integer[] pair = NumberParser.parseIntArray(value);
			DebugAssert.check("(pair.length == 2) should be true", pair.length == 2);
			result = new Offset();

			if (pair.length > x) {
				result.offsetX = pair[x];
			}
			if (pair.length > y) {
				result.offsetY = pair[y];
			}
		}
		return result;
	}

	@Override
	public final Extent getExtent() {
		Extent result = null;
		VmlShapeBase node = element;
		String value = node.getCoordSize();

		if (value != null)
		{
			// Unlike getOffset, an empty coordSize gives the shared DEFAULT_EXTENT object, the
			// same reference on every call, rather than null; parsed values fill width then height
			// under the same index guards.
			if (value.length() > 0)
			{
				final int w = 0;
				final int h = 1;
				Integer[] pair = NumberParser.parseIntArray(value);
				DebugAssert.check("(pair.length == 2) should be true", pair.length == 2);
				result = new Extent();

				if (pair.length > w) {
					result.width = pair[w];
				}
				if (pair.length > h) {
					result.height = pair[h];
				}
			}
			else {
				result = DEFAULT_EXTENT;
			}
		}
		return result;
	}

	@Override
	public final ShapeGroup getTextFrame() {
		ShapeGroup result = null;
		VmlShapeBase elem = element;
		// BorderSetWrapper also takes the resolver, which it uses to look up the stroke's id.
		VmlStroke node = elem.getStroke();

		if (node != null) {
			result = new BorderSetWrapper(node, resolver);
		}
		return result;
	}

	@Override
	public final ReflectionStyle getBorder() {
		VmlShapeBase element = this.element;
		VmlShadow node = element.getShadow();

		return (node != null) ? new EffectStyle(node) : null;
	}

	@Override
	public final VmlShapeStyle getGlow() {
		VmlShapeStyle result = null;
		VmlShapeBase container = element;
		ExtrusionElement node = container.getExtrusion();

		if (node != null) {
			result = new MaterialReader(node);
		}
		return result;
	}

	@Override
	public final ShapeStyle2 getReflection() {
		ShapeStyle2 result = null;
		VmlShapeBase container = element;
		CalloutElement node = container.getCallout();

		if (node != null) {
			result = new StyleReader(node);
		}
		return result;
	}

	@Override
	public final CssStyle getTransform() {
		CssStyle result = null;
		// A parsed style is reused on later calls, so changes to the style attribute after the
		// first successful call are not seen; a null attribute is not cached and is read again
		// each time.
		if (cachedImage != null) {
			result = cachedImage;
		}
		else
		{
			VmlShapeBase container = this.element;
			String value = container.getStyle();

			if (value != null)
			{
				result = new InlineCssStyle(value);
				this.cachedImage = result;
			}
		}
		return result;
	}

	@Override
	public final WrapType getWrapType() {
		WrapType result = null;
		VmlShapeBase elem = element;
		WrapElement node = elem.getWrap();

		if (node != null)
		{
			// Both the wrap child and its type attribute may be absent; either gives null.
			WrapTypeAttribute.WrapTypeValue value = node.getType();

			if (value != null) {
				result = WrapType.fromValue(value.index);
			}
		}
		return result;
	}

	@Override
	public final WrapSide getWrapSide() {
		WrapSide result = null;
		VmlShapeBase container = element;
		WrapElement node = container.getWrap();

		if (node != null)
		{
			WrapSideAttribute.WrapSideValue value = node.getSide();

			if (value != null) {
				result = WrapSide.fromValue(value.index);
			}
		}
		return result;
	}

	@Override
	public final String[] getTagNames() {
		String[] result = null;
		VmlShapeBase container = element;
		FormulasElement wrapper = container.getFormulas();

		if (wrapper != null)
		{
			FormulaElement[] formulas = wrapper.getFormulas();

			String value;
			final int length = formulas.length;
			ArrayList<String> items = new ArrayList<String>();

			// Collects each formula's eqn text in order, skipping null or empty ones: for eqns
			// "a", "" and null the result holds only "a", and a formulas child with no usable
			// entries gives an empty array rather than null.
			for (int i = 0; i < length; i++)
			{
				value = formulas[i].getEqn();

				if (value != null && value.length() > 0) {
					items.add(value);
				}
			}
			result = new String[items.size()];
			result = items.toArray(result);
		}
		return result;
	}

	@Override
	public final PathShape[] getFillLayers() {
		VmlShapeBase container = element;

		// The text box array is used without a null check, so the result is never null: one new
		// TableWrapper per text box, in order, or an empty array when there are none.
		final VmlTextBox[] wrappers = container.getTextBoxes();

		int length = wrappers.length;
		PathShape[] result = new PathShape[length];

		for (int i = 0; i < length; i++)
		{
			VmlTextBox wrapper = wrappers[i];
			result[i] = new TableWrapper(wrapper, resolver);
		}
		return result;
	}

	@Override
	public final ShapeFormat getPattern() {
		VmlShapeBase element = this.element;
		VmlTextPath node = element.getTextPath();

		if (node != null) {
			return new RunPropertiesWrapper(node);
		}
		else {
			return null;
		}
	}

	@Override
	public final ColumnStyle getParagraphFormat() {
		VmlShapeBase container = element;
		ImageDataElement node = container.getImageData();

		if (node != null) {
			return new NodeInfo(node, resolver);
		}
		else {
			return null;
		}
	}

	@Override
	public final ShadowStyle getCharFormat() {
		ShadowStyle result = null;
		final VmlShapeBase element = this.element;
		PathElement element2 = element.getPath2();

		if (element2 != null) {
			result = new GeometryShape(element2);
		}
		return result;
	}

	@Override
	public final String getAlt() {
		VmlShapeBase container = element;
		String value = container.getAlt();

		return value;
	}

	@Override
	public final String getId() {
		VmlShapeBase element = this.element;

		return element.getId();
	}


	/**
	 * Holds the first non-null result of getTransform; stays null while the style attribute is
	 * missing.
	 */
	private CssStyle cachedImage;


	private VmlShapeBase element;


	/**
	 * Passed on only to FillStyleReader, BorderSetWrapper, TableWrapper and NodeInfo; the other
	 * readers are built from the child element alone.
	 */
	@Deprecated
	protected DocumentContext resolver;
}
