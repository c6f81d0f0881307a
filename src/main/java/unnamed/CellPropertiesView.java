package unnamed;

/**
 * Presents a tcPr element as CellProperties. Each getter reads the element again and returns null
 * when it leaves the value out.
 */
public final class CellPropertiesView extends CellProperties
{
	private final TableCellPropertiesBase source;

	public CellPropertiesView(TableCellPropertiesBase source)
	{
		// Codes are the indices of VerticalAlignType, from 1.
		if (!VerticalAlignment.isInitialized())
		{
			VerticalAlignment.initializeLookup();
			for (VerticalAlignment alignment : VerticalAlignment.values())
			{
				alignment.registerCode(alignment.ordinal() + 1);
			}
		}
		this.source = source;
	}

	private static Boolean valueOf(OnOff flag)
	{
		return flag == null ? null : flag.getValue();
	}

	@Override
	public final TableBorders getBorders()
	{
		TableCellBorders borders = this.source.getTcBorders();
		return borders == null ? null : new CellBordersWrapper(borders);
	}

	/** Read from gridSpan: the number of grid columns the cell spans. */
	@Override
	public final Long getCellWidth()
	{
		IntegerSetting span = this.source.getGridSpan();
		SimpleElement value = span == null ? null : span.getVal();
		return value == null ? null : value.getLongValue();
	}

	/** tcPr as read here has no revision child (cellIns, cellDel, cellMerge), so there is none. */
	@Override
	public final RevisionBase getShading()
	{
		return null;
	}

	@Override
	public final ColorSpec.ColorFormat getTextDirectionType()
	{
		return directionOf(this.source.getTextDirection());
	}

	/** A textDirection element of a cell or a section as the direction it names. */
	static ColorSpec.ColorFormat directionOf(TextDirectionElement direction)
	{
		// Codes are the indices of TextDirectionType, from 1.
		if (!ColorSpec.ColorFormat.isInitialized())
		{
			ColorSpec.ColorFormat.initRegistry();
			for (ColorSpec.ColorFormat format : ColorSpec.ColorFormat.values())
			{
				format.register(format.ordinal() + 1);
			}
		}
		TextDirectionType.TextDirectionKind value = direction == null ? null : direction.getVal();
		return value == null ? null : ColorSpec.ColorFormat.forValue(value.index);
	}

	@Override
	public final VerticalAlignment getVerticalAlignment()
	{
		VerticalAlignCell alignment = this.source.getVAlign();
		VerticalAlignType.VerticalAlignTypeValue value = alignment == null ? null : alignment.getVerticalAlignment();
		return value == null ? null : VerticalAlignment.fromValue(value.index);
	}

	@Override
	public final Boolean isNoWrap()
	{
		return valueOf(this.source.getNoWrap());
	}

	@Override
	public final Boolean isFitText()
	{
		return valueOf(this.source.getTcFitText());
	}

	/** Read from shd. */
	@Override
	public final ShadingProperties getCellMargins()
	{
		ShadingElement shading = this.source.getShd();
		return shading == null ? null : new ShadingWrapper(shading);
	}

	/** Read from tcMar. */
	@Override
	public final TableMargins getCellWidthSpec()
	{
		CellMarginsElement margins = this.source.getTcMar();
		return margins == null ? null : new TableMarginsWrapper(margins);
	}

	@Override
	public final Boolean isHideMark()
	{
		return valueOf(this.source.getHideMark());
	}

	/** Read from tcW. */
	@Override
	public final Measurement getVerticalMerge()
	{
		TableWidth width = this.source.getTcW();
		return width == null ? null : new WidthWrapper(width);
	}
}
