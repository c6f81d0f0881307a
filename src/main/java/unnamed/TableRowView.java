package unnamed;

/**
 * A table row (tr) as the visitor sees it: its trPr values, its cells and its table property
 * exceptions (tblPrEx). The row element is read when a getter is called, so the view is only
 * good until the row is finished.
 */
public final class TableRowView extends TableColumn {
    private final int level;
    private final WordTableRow row;

    public TableRowView(int level, WordTableRow row, DocumentContext part) {
        this.level = level;
        this.row = row;
    }

    private static Integer valueOf(IntegerSetting setting) {
        SimpleElement value = setting == null ? null : setting.getVal();
        Long number = value == null ? null : value.getLongValue();
        return number == null ? null : Integer.valueOf(number.intValue());
    }

    /** The trHeight value, or 0 when the row leaves it out. */
    @Override
    public final int getHeightTwips() {
        TableRowProperties properties = this.row.getTableRowProperties();
        TrHeight height = properties == null ? null : properties.getRowHeight();
        LongValueChoice value = height == null ? null : height.getVal();
        Long twips = value == null ? null : value.getLong();
        return twips == null ? 0 : twips.intValue();
    }

    /** The grid columns skipped before the first cell (gridBefore). */
    @Override
    public final Integer getSpanCount() {
        TableRowProperties properties = this.row.getTableRowProperties();
        return properties == null ? null : valueOf(properties.getGridBefore());
    }

    /** The grid columns left after the last cell (gridAfter). */
    @Override
    public final Integer getRowSpan() {
        TableRowProperties properties = this.row.getTableRowProperties();
        return properties == null ? null : valueOf(properties.getGridAfter());
    }

    /** The row's tblCellSpacing. */
    @Override
    public final Measurement getTableWidth() {
        TableRowProperties properties = this.row.getTableRowProperties();
        TableWidth spacing = properties == null ? null : properties.getCellSpacing();
        return spacing == null ? null : new WidthWrapper(spacing);
    }

    /** The index of the row's jc value, from 1, or 0 when the row sets none. */
    @Override
    public final char getJustification() {
        TableRowProperties properties = this.row.getTableRowProperties();
        TableJustification justification = properties == null ? null : properties.getJustification();
        TableJustificationType.TableJustificationValue value = justification == null ? null : justification.getVal();
        return value == null ? 0 : (char) value.index;
    }

    @Override
    public final TableCellBase[] getCells() {
        WordTableCell[] cells = this.row.getCells();
        TableCellBase[] result = new TableCellBase[cells.length];
        for (int i = 0; i < cells.length; i++) {
            result[i] = new TableCellView(this.level, cells[i]);
        }
        return result;
    }

    @Override
    public final ExtendedSectionProps getRowProperties() {
        TablePropertiesExceptionWithChange exception = this.row.getTableRowPropertiesException();
        return exception == null ? null : new TablePropertiesExceptionView(exception, exception.getTblPrExChange());
    }
}
