package unnamed;

/**
 * Turns the adjust values of a binary drawing's preset shape (in the shape's 21600-unit space)
 * into the adjust guides of DrawingML (in 100000ths).
 */
public final class ShapeAdjustments {
	private static final int LAST_PRESET_TYPE = 202;

	private ShapeAdjustments() {
	}

	/** The shape type when it is a preset shape whose adjust values can be written, else -1. */
	public static int getAdjustNum(final int shapeType) {
		return shapeType > 0 && shapeType <= LAST_PRESET_TYPE ? shapeType : -1;
	}

	/**
	 * Each value scaled from 21600ths to 100000ths of the side it measures. Values of wide shapes
	 * measure the longer side, and DrawingML's the shorter one, so the width-to-height ratio scales
	 * them once more.
	 */
	public static AdjustList convertAdjVML2GSpace(final AdjustList values, final int shapeType, final double aspect) {
		final AdjustList converted = new AdjustList();
		final double ratio = aspect > 1 ? aspect : 1;
		for (int slot = 0; slot < 8; slot++) {
			final Integer value = values.get(slot);
			if (value != null) {
				converted.set(slot, (int) Math.round(value * 100000.0 / 21600 * ratio));
			}
		}
		return converted;
	}
}
