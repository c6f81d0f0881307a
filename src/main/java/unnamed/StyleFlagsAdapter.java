package unnamed;

/**
 * The style pane filter of the settings: its fifteen flag attributes, one getter each in the
 * schema's order (allStyles, customStyles, latentStyles, stylesInUse, headingStyles,
 * numberingStyles, tableStyles, the four directFormattingOn flags, clearFormatting,
 * top3HeadingStyles, visibleStyles, alternateStyleNames), and its val bit mask read as hex. Each
 * is null when the element leaves it out.
 */
public final class StyleFlagsAdapter extends StyleFlags {
	private final StylePaneFormatFilter source;

	public StyleFlagsAdapter(StylePaneFormatFilter source) {
		this.source = source;
	}

	private static Boolean toBoolean(OnOffValue value) {
		return value == null ? null : value.getBoolean();
	}

	@Override
	public final Boolean isFirstRow() {
		return toBoolean(source.getAllStyles());
	}

	@Override
	public final Boolean isLastRow() {
		return toBoolean(source.getCustomStyles());
	}

	@Override
	public final Boolean isFirstColumn() {
		return toBoolean(source.getLatentStyles());
	}

	@Override
	public final Boolean isLastColumn() {
		return toBoolean(source.getStylesInUse());
	}

	@Override
	public final Boolean isBandedRows() {
		return toBoolean(source.getHeadingStyles());
	}

	@Override
	public final Boolean isBandedColumns() {
		return toBoolean(source.getNumberingStyles());
	}

	@Override
	public final Boolean isBold() {
		return toBoolean(source.getTableStyles());
	}

	@Override
	public final Boolean isItalic() {
		return toBoolean(source.getDirectFormattingOnRuns());
	}

	@Override
	public final Boolean isUnderline() {
		return toBoolean(source.getDirectFormattingOnParagraphs());
	}

	@Override
	public final Boolean isStrike() {
		return toBoolean(source.getDirectFormattingOnNumbering());
	}

	@Override
	public final Boolean isSmallCaps() {
		return toBoolean(source.getDirectFormattingOnTables());
	}

	@Override
	public final Boolean isAllCaps() {
		return toBoolean(source.getClearFormatting());
	}

	@Override
	public final Boolean isHidden() {
		return toBoolean(source.getTop3HeadingStyles());
	}

	@Override
	public final Boolean isNoProof() {
		return toBoolean(source.getVisibleStyles());
	}

	@Override
	public final Boolean isWebHidden() {
		return toBoolean(source.getAlternateStyleNames());
	}

	/** Null also when val is no hexadecimal number. */
	@Override
	public final Integer getOutlineLevel() {
		HexValue value = source.getVal();
		if (value == null || value.value() == null) {
			return null;
		}
		try {
			return Integer.valueOf(value.value(), 16);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
