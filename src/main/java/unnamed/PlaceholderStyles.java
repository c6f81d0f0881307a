package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** The text languages a master's placeholders of each styled kind (title, body ...) take, as their runs set them. */
public final class PlaceholderStyles {

	/** The languages of one placeholder kind's text. */
	public static final class Style {
		private String language, altLanguage;

		public final void setLanguage(final String language) {
			this.language = language;
		}

		public final void setAltLanguage(final String altLanguage) {
			this.altLanguage = altLanguage;
		}
	}

	private final Map<PlaceholderKind, Style> styles = new EnumMap<PlaceholderKind, Style>(PlaceholderKind.class);

	/** Whether a master keeps a text style for placeholders of the kind. */
	public static boolean isStyled(final PlaceholderKind kind) {
		return kind == PlaceholderKind.title || kind == PlaceholderKind.body || kind == PlaceholderKind.ctrTitle || kind == PlaceholderKind.subTitle;
	}

	public final Style getStyle(final PlaceholderKind kind) {
		Style style = styles.get(kind);
		if (style == null) {
			style = new Style();
			styles.put(kind, style);
		}
		return style;
	}
}
