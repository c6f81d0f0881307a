/*
 * Wraps one table-properties element and answers each TableProperties getter straight from it,
 * holding no state but that element. The constructor fills the TableAlignment and TableLayoutMode
 * code registries when they are not yet initialized, so getTableAlignment and getLayoutMode can
 * turn the element's enum index into a member through forValue. Other getters either wrap a child
 * element in a matching wrapper object or unwrap a simple value through the static measurement and
 * valueOf helpers. Every getter checks each step for null, so an absent child gives null rather
 * than an exception.
 */
package unnamed;

/**
 * Presents a tblPr element as TableProperties. Each getter reads the element again and returns
 * null when it leaves the value out.
 */
public class DrawingBase extends TableProperties
{
	private final TablePropertiesElement source;

	public DrawingBase(TablePropertiesElement source)
	{
		// Codes are the indices of TableJustificationType and TableLayoutType, from 1.
		if (!TableAlignment.isInitialized())
		{
			// The isInitialized guard means only the first instance fills the registry; later
			// instances skip this block.
			TableAlignment.initRegistry();
			for (TableAlignment alignment : TableAlignment.values())
			{
				// Codes follow declaration order: the first member gets 1, the third gets 3.
				alignment.register(alignment.ordinal() + 1);
			}
		}
		if (!TableLayoutMode.isInitialized())
		{
			TableLayoutMode.initRegistry();
			// getLayoutMode passes the layout type's index to forValue, so index 1 yields FIXED
			// and index 2 yields AUTOFIT.
			TableLayoutMode.FIXED.register(1);
			TableLayoutMode.AUTOFIT.register(2);
		}
		this.source = source;
	}

	private static Measurement measurement(TableWidth width)
	{
		return width == null ? null : new WidthWrapper(width);
	}

	private static String valueOf(StyleIdentifier identifier)
	{
		return identifier == null ? null : identifier.getVal();
	}

	/**
	 * A setting can be absent, or present with no value; either case gives null.
	 */
	private static Long valueOf(IntegerSetting setting)
	{
		SimpleElement value = setting == null ? null : setting.getVal();
		return value == null ? null : value.getLongValue();
	}

	@Override
	public final ShadingProperties getShading()
	{
		ShadingElement shading = this.source.getShd();
		return shading == null ? null : new ShadingWrapper(shading);
	}

	@Override
	public final TableLayoutMode getLayoutMode()
	{
		TableLayout layout = this.source.getTblLayout();
		TableLayoutType.Value type = layout == null ? null : layout.getType();
		return type == null ? null : TableLayoutMode.forValue(type.index);
	}

	@Override
	public final TableLookFlags getCellFlags()
	{
		TableLook look = this.source.getTblLook();
		return look == null ? null : new TableLookWrapper(look);
	}

	@Override
	public final Measurement getTableWidth()
	{
		return measurement(this.source.getTblW());
	}

	/** The floating position, with tblOverlap read beside it. */
	@Override
	public final RowProperties getRowProperties()
	{
		TablePositioning positioning = this.source.getTblpPr();
		// The tblOverlap value is passed only when positioning is present; an element with
		// tblOverlap but no tblpPr gives null.
		return positioning == null ? null : new PrintProperties(positioning, this.source.getTblOverlap());
	}

	@Override
	public final String getTableStyleId()
	{
		return valueOf(this.source.getTblStyle());
	}

	@Override
	public final BorderSet getTableBorders()
	{
		TableBordersElement borders = this.source.getTblBorders();
		return borders == null ? null : new TableBordersWrapper(borders);
	}

	@Override
	public final Measurement getTableIndent()
	{
		return measurement(this.source.getTblInd());
	}

	/** Read from bidiVisual: the table is laid out right to left. */
	@Override
	public final Boolean isTableOverlap()
	{
		OnOff bidiVisual = this.source.getBidiVisual();
		return bidiVisual == null ? null : bidiVisual.getValue();
	}

	@Override
	public final CellMargins getTableCellMargins()
	{
		TableCellMargins margins = this.source.getTblCellMar();
		return margins == null ? null : new CellMarginsWrapper(margins);
	}

	@Override
	public final String getCaption()
	{
		return valueOf(this.source.getTblCaption());
	}

	@Override
	public final String getDescriptionText()
	{
		return valueOf(this.source.getTblDescription());
	}

	/** Read from tblStyleRowBandSize. */
	@Override
	public final Long getGridSpanTwips()
	{
		return valueOf(this.source.getTblStyleRowBandSize());
	}

	/** Read from tblStyleColBandSize. */
	@Override
	public final Long getCellSpacingTwips()
	{
		return valueOf(this.source.getTblStyleColBandSize());
	}

	/** Read from tblCellSpacing. */
	@Override
	public final Measurement getSpacingBefore()
	{
		return measurement(this.source.getTblCellSpacing());
	}

	@Override
	public final TableAlignment getTableAlignment()
	{
		TableJustification justification = this.source.getJc();
		TableJustificationType.TableJustificationValue value = justification == null ? null : justification.getVal();
		// Same lookup as getLayoutMode: the value's index selects the member registered under that
		// code.
		return value == null ? null : TableAlignment.forValue(value.index);
	}
}
