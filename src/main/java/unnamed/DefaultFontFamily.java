/*
 * A font family that caches at most one face per style number and keeps four alias paths, one per
 * style, from which faces are created lazily. getFace uses a cached face first. Otherwise it
 * builds one from the alias paths through TypefaceFactory, synthesizing bold or italic when it has
 * to borrow another style's file, and caches the result with setFace. As a last step it asks the
 * global default family. Style numbers use bit 0 for bold and bit 1 for italic.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DefaultFontFamily implements FontFamily3 {
	/**
	 * Indexed by style number; gaps below the highest style that has been set hold null.
	 */
	ArrayList<FontFace> faces;

	int index;

	String name;

	/**
	 * One path per style from 0 to 3, set through setAlias; null means there is no file for that
	 * style.
	 */
	String[] aliases;

	boolean systemFont;

	public DefaultFontFamily(final String s, final boolean systemFont, final int index) {
        this.name = null;
        this.systemFont = false;
        this.faces = new ArrayList<FontFace>(4);
        this.aliases = new String[4];
		this.name = s;
        this.systemFont = systemFont;
        this.index = index;
	}

	public final void setFace(final int style, final FontFace face) {
        if (face == null) {
            throw new IllegalArgumentException("Invalid typeface");
        }
        // Pads with nulls until index style exists; with size 1 and style 3, three nulls are added
        // before the set. A negative style fails in set.
        for (int i = this.faces.size(); i < style + 1; ++i) {
            this.faces.add(null);
        }
        this.faces.set(style, face);
	}

    @Override
    public final FontFace getFace(final int style) {
        FontFace face = null;
        // A negative style returns null without trying any fallback.
        if (style >= 0) {
            if (style >= 0) {
                if (style < this.faces.size()) {
                    face = this.faces.get(style);
                }
                if (face == null) {
                    // Fall back to another style's file and synthesize bold/italic where needed
                    final String path = this.aliases[style];
                    if (path != null) {
                        face = TypefaceFactory.createTypefaceFromPath(this, style, path);
                    } else if (this.aliases[0] != null) {
                        face = TypefaceFactory.createTypefaceFromPath(this, style, this.aliases[0]);
                        ((BaseFontFace) face).bold = (style & 0x1) == 0x1;
                        ((BaseFontFace) face).italic = (style & 0x2) == 0x2;
                    } else if (this.aliases[1] != null) {
                        // Example: style 3 with only alias 1 set loads the bold file and marks
                        // italic for synthesis.
                        face = TypefaceFactory.createTypefaceFromPath(this, style, this.aliases[1]);
                        ((BaseFontFace) face).italic = (style & 0x2) == 0x2;
                    } else if (this.aliases[2] != null) {
                        face = TypefaceFactory.createTypefaceFromPath(this, style, this.aliases[2]);
                        ((BaseFontFace) face).bold = (style & 0x1) == 0x1;
                    } else if (this.aliases[3] != null) {
                        face = TypefaceFactory.createTypefaceFromPath(this, style, this.aliases[3]);
                    }
                }
                if (face != null) {
                    // Caching the created face lets later calls for this style reuse it instead of
                    // loading the file again.
                    this.setFace(style, face);
                }
            }
            if (face == null) {
                // Falls back to the global collection's default family for the same style number.
                face = FontManager2.getFontCollection().getDefaultFamily().getFace(style);
            }
        }
        return face;
    }

	public final String getAlias(final int n) {
		return this.aliases[n];
	}

	final void setAlias(final int n, final String str) {
		// Indices of 4 or more are ignored.
		if (n < this.aliases.length) {
			this.aliases[n] = str;
		}
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final Iterator<FontFace> iterator() {
		// Iterates the live face list, including its null gaps.
		return this.faces.iterator();
	}

	@Override
	public final boolean isSystemFont() {
		return this.systemFont;
	}

	@Override
	public final String[] getAliases() {
		// Returns only non-empty aliases in slot order, so positions in the result no longer match
		// style numbers.
		final List<String> list = new ArrayList<String>();
		for (int i = 0; i < this.aliases.length; ++i) {
			if (this.aliases[i] != null && this.aliases[i].length() > 0) {
				list.add(this.aliases[i]);
			}
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		if (this.systemFont) {
			sb.append("isSystemFont\r");
		}
		for (int i = 0; i < this.aliases.length; ++i) {
			// Writes one line per alias slot, each ending in a carriage return, pairing the path
			// with the cached face or null.
			sb.append(i + ":" + this.aliases[i] + " === " + (i < this.faces.size() ? this.faces.get(i) : null) + "\r");
		}
		return sb.toString();
	}
}
