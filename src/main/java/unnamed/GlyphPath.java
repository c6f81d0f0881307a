package unnamed;

import android.graphics.Path;

/**
 * The outline of a glyph or other shape, in the coordinates of the page.
 */
public final class GlyphPath {
	private final Path path;

	public GlyphPath(Path path) {
		this.path = path;
	}

	public final Path getPath() {
		return path;
	}
}
