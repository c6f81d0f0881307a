package unnamed;

/**
 * The background of a slide, layout or master: the fill its whole area is painted with.
 */
public final class Background {
	private final Fill fill;

	public Background(final Fill fill) {
		this.fill = fill;
	}

	public final Fill getFill() {
		return fill;
	}
}
