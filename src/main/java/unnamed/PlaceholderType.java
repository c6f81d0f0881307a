package unnamed;

/**
 * The master text style (p:txStyles) that the text of a placeholder takes: the title style, the
 * body style, or the style of other text.
 */
public enum PlaceholderType {
	TITLE_STYLE,
	BODY_STYLE,
	OTHER_STYLE
}
