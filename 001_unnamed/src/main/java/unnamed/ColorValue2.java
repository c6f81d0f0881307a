package unnamed;

import android.graphics.Color;

/**
 * An ARGB colour of the drawing code, with the named colours that the editor paints with.
 */
public final class ColorValue2 {
	public final int argb;

	public ColorValue2(int argb) {
		this.argb = argb;
	}

	/** No colour at all: fully transparent. */
	public static ColorValue2 empty() {
		return new ColorValue2(Color.TRANSPARENT);
	}

	public static ColorValue2 createEmpty() {
		return empty();
	}

	/** The automatic colour of text, which is the colour it gets when it names none. */
	public static ColorValue2 automatic() {
		return black();
	}

	public static ColorValue2 clearColor() {
		return new ColorValue2(Color.TRANSPARENT);
	}

	public static ColorValue2 black() {
		return new ColorValue2(Color.BLACK);
	}

	public static ColorValue2 white() {
		return new ColorValue2(Color.WHITE);
	}

	/** The colour of a page that names no background: what slides are filled with before their shapes. */
	public static ColorValue2 defaultColor() {
		return white();
	}

	/** Foreground of text: strokes and shadows. */
	public static ColorValue2 primary() {
		return black();
	}

	/** Background of text: fills, clips and outlines. */
	public static ColorValue2 secondary() {
		return white();
	}

	/** The frame drawn round a selection. */
	public static ColorValue2 outlineColor() {
		return new ColorValue2(0xFF3C78D8);
	}

	/** The see-through fill over selected text. */
	public static ColorValue2 highlightColor() {
		return new ColorValue2(0x603C78D8);
	}

	/** Reads "#RRGGBB" or "#AARRGGBB". */
	public static ColorValue2 parse(String text) {
		return new ColorValue2(Color.parseColor(text));
	}

	public int getArgb() {
		return this.argb;
	}

	public int getValue() {
		return this.argb;
	}

	public int getColor() {
		return this.argb;
	}

	public int getAlpha() {
		return Color.alpha(this.argb);
	}

	public int getRed() {
		return Color.red(this.argb);
	}

	public int getGreen() {
		return Color.green(this.argb);
	}

	public int getBlue() {
		return Color.blue(this.argb);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ColorValue2 && ((ColorValue2) other).argb == this.argb;
	}

	@Override
	public int hashCode() {
		return this.argb;
	}

	/** The colour as six hex digits, RRGGBB, without alpha. */
	@Override
	public String toString() {
		return String.format("%06X", this.argb & 0xFFFFFF);
	}
}
