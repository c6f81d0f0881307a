/*
 * Wraps one cell-properties element in two ways. The tracked change is read from the element on
 * each call. Every other getter forwards to a single CellPropertiesView built in the constructor
 * over the same element.
 */
package unnamed;

/**
 * Presents a style's tcPr as TableBase2: the cell properties, read through a CellPropertiesView,
 * and the tracked change of them (tcPrChange).
 */
public final class TableBaseAdapter extends TableBase2
{
	private final TableCellPropertiesElement source;
	private final CellPropertiesView cell;

	public TableBaseAdapter(TableCellPropertiesElement source)
	{
		this.source = source;
		// Built once and reused by every forwarding getter, over the same source that
		// getSectionProperties reads.
		this.cell = new CellPropertiesView(source);
	}

	@Override
	public final CellPropertiesRevision getSectionProperties()
	{
		// A new ResourceEntry is made on each call. Null, not an empty revision, stands for a cell
		// with no change record.
		TableCellPropertiesChange change = this.source.getTcPrChange();
		return change == null ? null : new ResourceEntry(change);
	}

	@Override
	public final TableBorders getBorders()
	{
		return this.cell.getBorders();
	}

	@Override
	public final Long getCellWidth()
	{
		return this.cell.getCellWidth();
	}

	@Override
	public final RevisionBase getShading()
	{
		return this.cell.getShading();
	}

	@Override
	public final ColorSpec.ColorFormat getTextDirectionType()
	{
		return this.cell.getTextDirectionType();
	}

	@Override
	public final VerticalAlignment getVerticalAlignment()
	{
		return this.cell.getVerticalAlignment();
	}

	@Override
	public final Boolean isNoWrap()
	{
		return this.cell.isNoWrap();
	}

	@Override
	public final Boolean isFitText()
	{
		return this.cell.isFitText();
	}

	@Override
	public final ShadingProperties getCellMargins()
	{
		return this.cell.getCellMargins();
	}

	@Override
	public final TableMargins getCellWidthSpec()
	{
		return this.cell.getCellWidthSpec();
	}

	@Override
	public final Boolean isHideMark()
	{
		return this.cell.isHideMark();
	}

	@Override
	public final Measurement getVerticalMerge()
	{
		return this.cell.getVerticalMerge();
	}
}
