package unnamed;

/**
 * Pixel formats of the pictures that the drawing code creates; BitmapFactoryUtil.toBitmapConfig
 * gives Android's format of the same name.
 */
public enum BitmapConfig {
	ALPHA_8,
	RGB_565,
	ARGB_4444,
	ARGB_8888
}
