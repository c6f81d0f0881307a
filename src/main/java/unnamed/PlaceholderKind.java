package unnamed;

/**
 * The kinds of placeholder a p:ph element names in its type attribute, under their names in the
 * file. A placeholder with no type is a body placeholder.
 */
public enum PlaceholderKind {
	title, body, ctrTitle, subTitle, dt, sldNum, ftr, hdr, obj, chart, tbl, clipArt, dgm, media, sldImg, pic;

	/** The kind written as the given name, or body for a name that is not known. */
	public static PlaceholderKind fromName(final String name) {
		for (final PlaceholderKind kind : values())
			if (kind.name().equals(name))
				return kind;
		return body;
	}
}
