package unnamed;

/**
 * Four channel values and an alpha that defaults to 255.
 */
public final class ColorValue {
	/** The one colour value that stands for "no colour of its own"; compared by identity. */
	private static final ColorValue DEFAULT_COLOR = new ColorValue(0, 0, 0, 0);

	private int channel1;
	private int channel2;
	private int channel3;
	private int channel4;
	private int alpha;
	
	public ColorValue(int color1, int color2, int color3, int color4) {
		channel1 = color1;
		channel2 = color2;
		channel3 = color3;
		channel4 = color4;
		alpha = 255;
	}
	/**
	 * The four channels in the order the four-argument constructor takes them, then the alpha.
	 */
	public ColorValue(int color1, int color2, int color3, int color4, int alphaf) {
		channel1 = color1;
		channel2 = color2;
		channel3 = color3;
		channel4 = color4;
		alpha = alphaf;
	}

	public static ColorValue defaultColor() {
		return DEFAULT_COLOR;
	}
}
