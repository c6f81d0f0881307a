/*
 * Abstract cell-level formatting that reuses the TableLayoutMode and TableAlignment enums of
 * TableProperties. Cell and table values therefore resolve codes through the same shared
 * registries.
 */
package unnamed;

public abstract class TableCellProperties {
	public abstract ShadingProperties getShading();
	public abstract Measurement getLeftIndent();
	public abstract BorderSet getCellBorders();
	public abstract TableProperties.TableLayoutMode getLayoutMode();
	public abstract CellMargins getCellMargins();
	public abstract TableLookFlags getCellFlags();
	public abstract Measurement getSpacingBefore();
	public abstract TableProperties.TableAlignment getTableAlignment();
	public abstract Measurement getRightIndent();
}
