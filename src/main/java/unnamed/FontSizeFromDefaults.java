package unnamed;

/**
 * A font size given by name rather than number ("small", "x-large"), read as the point size
 * that name stands for by default. Any other text gives null.
 */
public final class FontSizeFromDefaults extends FloatValue {

	private static final String[] NAMES = {"xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large"};
	private static final float[] POINTS = {7.5f, 10f, 12f, 13.5f, 18f, 24f, 36f};

	public FontSizeFromDefaults(final XmlAttribute attr) {
		super(attr);
	}

	@Override
	public final Float getFloat() {
		final String value = this.toString();
		if (value != null) {
			final String name = value.trim().toLowerCase(java.util.Locale.ENGLISH);
			for (int i = 0; i < NAMES.length; i++) {
				if (NAMES[i].equals(name)) {
					return POINTS[i];
				}
			}
		}
		return null;
	}
}
