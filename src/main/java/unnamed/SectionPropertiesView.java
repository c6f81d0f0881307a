/*
 * Adapts a sectPr wrapper to the SectionProperties getters, reading on demand rather than copying
 * values. The constructor first fills the numeric-code registries of six enum types, then keeps
 * the source. Each getter asks the source for one child wrapper, which the source builds anew on
 * every call. It then unwraps a number or flag through the private valueOf overloads, or turns an
 * attribute index into an enum constant through forValue. A missing child or a null wrapper at
 * either step gives null. Several overridden getters read a child unrelated to their name, and the
 * comments on them say which one.
 */
package unnamed;

/**
 * Presents a sectPr element as SectionProperties: page size and margins, columns, grid, page
 * numbering, line numbering, paper source and borders. Each getter reads the element again and
 * returns null when it leaves the value out.
 */
public final class SectionPropertiesView extends SectionProperties
{
	private final SectionPropertiesBase source;

	public SectionPropertiesView(SectionPropertiesBase source)
	{
		// Codes are the indices of the attribute values: from 1, but from 0 for the line
		// numbering restart.
		if (!SectionStartType.isInitialized())
		{
			// Each registry is filled only when it reports itself uninitialized, so views built
			// later do not register the codes again.
			SectionStartType.initRegistry();
			for (SectionStartType type : SectionStartType.values())
			{
				// Example: the constant with ordinal 0 gets code 1, which forValue later matches
				// against an attribute index of 1.
				type.register(type.ordinal() + 1);
			}
		}
		if (!DocGridType.isInitialized())
		{
			DocGridType.initRegistry();
			for (DocGridType type : DocGridType.values())
			{
				type.register(type.ordinal() + 1);
			}
		}
		if (!PageOrientation.isInitialized())
		{
			PageOrientation.initRegistry();
			// Orientation codes are set by name rather than by ordinal, so PORTRAIT is 1 and
			// LANDSCAPE is 2 whatever the enum's order.
			PageOrientation.PORTRAIT.register(1);
			PageOrientation.LANDSCAPE.register(2);
		}
		if (!VerticalAlignment.isInitialized())
		{
			VerticalAlignment.initRegistry();
			for (VerticalAlignment alignment : VerticalAlignment.values())
			{
				alignment.register(alignment.ordinal() + 1);
			}
		}
		if (!SectionBreakType.isInitialized())
		{
			SectionBreakType.initRegistry();
			for (SectionBreakType type : SectionBreakType.values())
			{
				// Example: a restart attribute index of 2 gives the constant with ordinal 2.
				type.register(type.ordinal());
			}
		}
		if (!PageNumberSeparator.isInitialized())
		{
			PageNumberSeparator.initRegistry();
			for (PageNumberSeparator separator : PageNumberSeparator.values())
			{
				separator.register(separator.ordinal() + 1);
			}
		}
		this.source = source;
	}

	/**
	 * Three null-safe unwrappers. Overloading picks one by the static type of the child wrapper
	 * passed in, and each one returns null for a null wrapper instead of failing.
	 */
	private static Long valueOf(LongValue value)
	{
		return value == null ? null : value.getLong();
	}

	private static Long valueOf(SimpleElement value)
	{
		return value == null ? null : value.getLongValue();
	}

	private static Boolean valueOf(OnOff flag)
	{
		return flag == null ? null : flag.getValue();
	}

	@Override
	public final ColorSpec.ColorFormat getBorderColor()
	{
		// Reads the textDirection child and lets CellPropertiesView.directionOf turn it into the
		// result.
		return CellPropertiesView.directionOf(this.source.getTextDirection());
	}

	@Override
	public final Long getPageWidth()
	{
		PgSz size = this.source.getPageSize();
		// Null when pgSz is absent or when its width wrapper is null; getPageHeight below follows
		// the same two steps with h.
		return size == null ? null : valueOf(size.getW());
	}

	@Override
	public final Long getPageHeight()
	{
		PgSz size = this.source.getPageSize();
		return size == null ? null : valueOf(size.getH());
	}

	/** The page number format. */
	@Override
	public final TextBorderStyle.BorderLineType getBorderLineType()
	{
		PgNumType numbering = this.source.getPageNumberType();
		NumberFormatType.NumberFormatValue format = numbering == null ? null : numbering.getFmt();
		// The format's attribute index is turned into the result by fromIndex, not through a
		// registry filled in the constructor.
		return format == null ? null : TextBorderStyle.BorderLineType.fromIndex(format.index);
	}

	@Override
	public final Long getMarginTop()
	{
		PageMarginsElement margins = this.source.getPageMargins();
		return margins == null ? null : valueOf(margins.getTop());
	}

	@Override
	public final SectionStartType getSectionStartType()
	{
		SectionType type = this.source.getType();
		EnumValueFactory.SectionTypeValue value = type == null ? null : type.getValue();
		// Uses the codes from the constructor: a type index of 1 gives the first SectionStartType
		// constant.
		return value == null ? null : SectionStartType.forValue(value.index);
	}

	@Override
	public final DocGridType getDocGridType()
	{
		DocGrid grid = this.source.getDocGrid();
		unnamed.DocGridType.DocGridTypeValue value = grid == null ? null : grid.getType();
		return value == null ? null : DocGridType.forValue(value.index);
	}

	@Override
	public final Long getMarginBottom()
	{
		PageMarginsElement margins = this.source.getPageMargins();
		return margins == null ? null : valueOf(margins.getBottom());
	}

	@Override
	public final Long getMarginLeft()
	{
		PageMarginsElement margins = this.source.getPageMargins();
		return margins == null ? null : valueOf(margins.getLeft());
	}

	@Override
	public final PageOrientation getOrientation()
	{
		PgSz size = this.source.getPageSize();
		unnamed.PageOrientation.PageOrientationValue value = size == null ? null : size.getOrient();
		// Uses the codes set in the constructor: an orient index of 2 gives LANDSCAPE.
		return value == null ? null : PageOrientation.forValue(value.index);
	}

	@Override
	public final Long getMarginRight()
	{
		PageMarginsElement margins = this.source.getPageMargins();
		return margins == null ? null : valueOf(margins.getRight());
	}

	@Override
	public final Long getHeaderDistance()
	{
		PageMarginsElement margins = this.source.getPageMargins();
		return margins == null ? null : valueOf(margins.getHeader());
	}

	@Override
	public final Long getFooterDistance()
	{
		PageMarginsElement margins = this.source.getPageMargins();
		return margins == null ? null : valueOf(margins.getFooter());
	}

	@Override
	public final Long getGutter()
	{
		PageMarginsElement margins = this.source.getPageMargins();
		return margins == null ? null : valueOf(margins.getGutter());
	}

	@Override
	public final Long getColumnSpace()
	{
		Columns columns = this.source.getColumns();
		return columns == null ? null : valueOf(columns.getSpace());
	}

	/** The grid's line pitch. */
	@Override
	public final Long getLineGrid()
	{
		DocGrid grid = this.source.getDocGrid();
		return grid == null ? null : valueOf(grid.getLinePitch());
	}

	/** The first line number (lnNumType start). */
	@Override
	public final Long getPageStart()
	{
		LineNumbering numbering = this.source.getLineNumberType();
		return numbering == null ? null : valueOf(numbering.getStart());
	}

	@Override
	public final ColumnSet getColumns()
	{
		Columns columns = this.source.getColumns();
		// A new TableRowInfo wraps the cols child on each call, so two calls return different
		// objects.
		return columns == null ? null : new TableRowInfo(columns);
	}

	@Override
	public final Boolean isTitlePage()
	{
		// Null when titlePg is absent; otherwise whatever the flag reports.
		return valueOf(this.source.getTitlePage());
	}

	/** Read from bidi: the section runs right to left. */
	@Override
	public final Boolean isEvenOddHeaders()
	{
		return valueOf(this.source.getBidi());
	}

	@Override
	public final VerticalAlignment getVerticalAlignment()
	{
		VerticalAlignCell alignment = this.source.getVerticalAlignment();
		// Page alignment reuses the table-cell alignment wrapper, so its index maps through the
		// VerticalAlignment codes, which start at 1.
		VerticalAlignType.VerticalAlignTypeValue value = alignment == null ? null : alignment.getVerticalAlignment();
		return value == null ? null : VerticalAlignment.forValue(value.index);
	}

	@Override
	public final Long getPageNumberStart()
	{
		PgNumType numbering = this.source.getPageNumberType();
		return numbering == null ? null : valueOf(numbering.getStart());
	}

	/** Every how many lines a line number shows (lnNumType countBy). */
	@Override
	public final Long getLinesPerPage()
	{
		LineNumbering numbering = this.source.getLineNumberType();
		return numbering == null ? null : valueOf(numbering.getCountBy());
	}

	/** The grid's character space. */
	@Override
	public final Long getCharsPerLine()
	{
		DocGrid grid = this.source.getDocGrid();
		return grid == null ? null : valueOf(grid.getCharSpace());
	}

	/** The page borders. */
	@Override
	public final ColumnLayout getColumnLayout()
	{
		PageBorders borders = this.source.getPageBorders();
		// A new PageLayoutView wraps the pgBorders child on each call.
		return borders == null ? null : new PageLayoutView(borders);
	}

	/** The distance of line numbers from the text (lnNumType distance). */
	@Override
	public final Long getPageSpacing()
	{
		LineNumbering numbering = this.source.getLineNumberType();
		return numbering == null ? null : valueOf(numbering.getDistance());
	}

	/** The paper tray of the first page. */
	@Override
	public final Long getHeaderOffset()
	{
		PaperSrc paper = this.source.getPaperSource();
		return paper == null ? null : valueOf(paper.getFirst());
	}

	/** When line numbering restarts (lnNumType restart). */
	@Override
	public final SectionBreakType getSectionBreakType()
	{
		LineNumbering numbering = this.source.getLineNumberType();
		LevelRestart.LevelRestartValue value = numbering == null ? null : numbering.getRestart();
		// Codes for this enum start at 0, so a restart index of 0 maps to the first constant.
		return value == null ? null : SectionBreakType.forValue(value.index);
	}

	/** The paper tray of the other pages. */
	@Override
	public final Long getFooterOffset()
	{
		PaperSrc paper = this.source.getPaperSource();
		// Reads the same paperSrc child as getHeaderOffset but takes its other attribute instead
		// of first.
		return paper == null ? null : valueOf(paper.getOther());
	}

	/** The separator between chapter and page number. */
	@Override
	public final PageNumberSeparator getPageNumberSeparator()
	{
		PgNumType numbering = this.source.getPageNumberType();
		PunctuationKind.PunctuationKindValue value = numbering == null ? null : numbering.getChapSep();
		// The chapSep index is matched against the codes from the constructor, which start at 1.
		return value == null ? null : PageNumberSeparator.forValue(value.index);
	}

	/** The heading level that starts a chapter (pgNumType chapStyle). */
	@Override
	public final Long getDocGridOffset()
	{
		PgNumType numbering = this.source.getPageNumberType();
		return numbering == null ? null : valueOf(numbering.getChapStyle());
	}

	@Override
	public final Boolean isRtlGutter()
	{
		// Like isTitlePage, this gives null when rtlGutter is absent.
		return valueOf(this.source.getRtlGutter());
	}
}
