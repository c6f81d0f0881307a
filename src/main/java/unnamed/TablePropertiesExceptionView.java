package unnamed;

/**
 * Presents a row's tblPrEx, the table properties that the row overrides, as
 * ExtendedSectionProps. Each getter reads the element again and returns null when it leaves the
 * value out; getSectionContent is the tracked change of them (tblPrExChange), when there is one.
 */
public final class TablePropertiesExceptionView extends ExtendedSectionProps {
    private final TablePropertiesException source;
    private final TablePropertiesExceptionChange change;

    public TablePropertiesExceptionView(TablePropertiesException source, TablePropertiesExceptionChange change) {
        // Codes are the indices of TableJustificationType and TableLayoutType, from 1, as in
        // DrawingBase.
        if (!TableProperties.TableAlignment.isInitialized()) {
            TableProperties.TableAlignment.initRegistry();
            for (TableProperties.TableAlignment alignment : TableProperties.TableAlignment.values()) {
                alignment.register(alignment.ordinal() + 1);
            }
        }
        if (!TableProperties.TableLayoutMode.isInitialized()) {
            TableProperties.TableLayoutMode.initRegistry();
            TableProperties.TableLayoutMode.FIXED.register(1);
            TableProperties.TableLayoutMode.AUTOFIT.register(2);
        }
        this.source = source;
        this.change = change;
    }

    private static Measurement measurement(TableWidth width) {
        return width == null ? null : new WidthWrapper(width);
    }

    @Override
    public final HeaderFooterNode getSectionContent() {
        return this.change == null ? null : new TableExceptionRevision(this.change);
    }

    @Override
    public final ShadingProperties getShading() {
        ShadingElement shading = this.source.getShd();
        return shading == null ? null : new ShadingWrapper(shading);
    }

    /** Read from tblInd. */
    @Override
    public final Measurement getLeftIndent() {
        return measurement(this.source.getTblInd());
    }

    /** Read from tblBorders. */
    @Override
    public final BorderSet getCellBorders() {
        TableBordersElement borders = this.source.getTblBorders();
        return borders == null ? null : new TableBordersWrapper(borders);
    }

    @Override
    public final TableProperties.TableLayoutMode getLayoutMode() {
        TableLayout layout = this.source.getTblLayout();
        TableLayoutType.Value type = layout == null ? null : layout.getType();
        return type == null ? null : TableProperties.TableLayoutMode.forValue(type.index);
    }

    /** Read from tblCellMar. */
    @Override
    public final CellMargins getCellMargins() {
        TableCellMargins margins = this.source.getTblCellMar();
        return margins == null ? null : new CellMarginsWrapper(margins);
    }

    /** Read from tblLook. */
    @Override
    public final TableLookFlags getCellFlags() {
        TableLook look = this.source.getTblLook();
        return look == null ? null : new TableLookWrapper(look);
    }

    /** Read from tblCellSpacing. */
    @Override
    public final Measurement getSpacingBefore() {
        return measurement(this.source.getTblCellSpacing());
    }

    @Override
    public final TableProperties.TableAlignment getTableAlignment() {
        TableJustification justification = this.source.getJc();
        TableJustificationType.TableJustificationValue value = justification == null ? null : justification.getVal();
        return value == null ? null : TableProperties.TableAlignment.forValue(value.index);
    }

    /** Read from tblW, the width of the table. */
    @Override
    public final Measurement getRightIndent() {
        return measurement(this.source.getTblW());
    }
}
