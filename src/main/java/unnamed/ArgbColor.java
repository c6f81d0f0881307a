package unnamed;

import android.graphics.Color;

/**
 * An ARGB colour of the drawing code, with the named colours that the editor paints with.
 */
public final class ArgbColor {
	public final int argb;

	public ArgbColor(int argb) {
		this.argb = argb;
	}

	/** No colour at all: fully transparent. */
	public static ArgbColor empty() {
		return new ArgbColor(Color.TRANSPARENT);
	}

	public static ArgbColor createEmpty() {
		return empty();
	}

	/** The automatic colour of text, which is the colour it gets when it names none. */
	public static ArgbColor automatic() {
		return black();
	}

	public static ArgbColor clearColor() {
		return new ArgbColor(Color.TRANSPARENT);
	}

	public static ArgbColor black() {
		return new ArgbColor(Color.BLACK);
	}

	public static ArgbColor white() {
		return new ArgbColor(Color.WHITE);
	}

	/** The colour of a page that names no background: what slides are filled with before their shapes. */
	public static ArgbColor defaultColor() {
		return white();
	}

	/** Foreground of text: strokes and shadows. */
	public static ArgbColor primary() {
		return black();
	}

	/** Background of text: fills, clips and outlines. */
	public static ArgbColor secondary() {
		return white();
	}

	/** The frame drawn round a selection. */
	public static ArgbColor outlineColor() {
		return new ArgbColor(0xFF3C78D8);
	}

	/** The see-through fill over selected text. */
	public static ArgbColor highlightColor() {
		return new ArgbColor(0x603C78D8);
	}

	/** Reads "#RRGGBB" or "#AARRGGBB". */
	public static ArgbColor parse(String text) {
		return new ArgbColor(Color.parseColor(text));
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
		return other instanceof ArgbColor && ((ArgbColor) other).argb == this.argb;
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
