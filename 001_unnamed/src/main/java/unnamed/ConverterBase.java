package unnamed;

/**
 * Base of the writers that turn the records of a binary presentation into Open XML elements. The
 * writers name the conversion's context context, runList, factory or builder; all are the same.
 */
public abstract class ConverterBase {
	protected final ConverterContext context;
	protected final ConverterContext runList;
	protected final ConverterContext factory;
	protected final ConverterContext builder;
	protected StyleContext colorPalette;

	protected ConverterBase(final ConverterContext context) {
		this.context = context;
		this.runList = context;
		this.factory = context;
		this.builder = context;
	}

	protected final StyleContext getPaletteHolder() {
		return colorPalette;
	}

	/**
	 * A 16.16 fixed-point property (a fraction, a size in points) times scale, as an int; -1 when
	 * the shape has no such property.
	 */
	protected static int getScaled(final PropertyValue value, final int scale) {
		return value == null ? -1 : (int) ((long) value.getValue() * scale / 65536);
	}

	protected static int scaleValue(final PropertyValue value, final int scale) {
		return getScaled(value, scale);
	}

	/** A 16.16 fixed-point angle in whole degrees. */
	protected static int getValue(final PropertyValue value) {
		return Math.round(value.getValue() / 65536f);
	}

	/** The angle in whole degrees; -1 when the shape has no angle. */
	protected static int angleOf(final PropertyValue value) {
		return value == null ? -1 : getValue(value);
	}
}
