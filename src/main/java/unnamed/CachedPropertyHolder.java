/*
 * Reads a table row's formatting values (grid-before count, header flag, can't-split flag, cell
 * spacing, justification and row height) from a RowPropertiesElement and caches each one lazily in
 * its own field. Each getter first checks its cache field and only queries the source when that
 * field is null. A result is kept only when it is non-null, so an absent property is looked up
 * again on every call. Wrapped values such as WidthWrapper and TrHeightAdapter are created once
 * and the same instance is returned afterwards.
 */
package unnamed;

public final class CachedPropertyHolder extends PropertyHolder {
    /**
     * Every getter reads from this element when its cache is empty, so a null source fails on the
     * first uncached call.
     */
    private RowPropertiesElement source = null;
    /**
     * For all six cache fields, null means "not read yet or absent"; the two cases are not told
     * apart.
     */
    private Long cachedCount = null;
    private Boolean cachedFirstFlag = null;
    private Boolean cachedSecondFlag = null;
    private Measurement cachedRange = null;
    private TableProperties.TableAlignment cachedType = null;
    private CellPropertiesBase cachedStyle = null;

    static {
        // Runs once, when the class is first initialized, before any instance is built.
        ColorSpec.initialize();
    }

    /**
     * Clears five cache fields that already start as null; cachedStyle is not listed but also
     * starts as null.
     */
    public CachedPropertyHolder(RowPropertiesElement source) {
        this.source = source;
        this.cachedCount = null;
        this.cachedFirstFlag = null;
        this.cachedSecondFlag = null;
        this.cachedRange = null;
        this.cachedType = null;
    }

    @Override
    public final Long getGridBefore() {
        Long value = null;
        // Only a found value is cached: if the row has no gridBefore, or it has no val, null is
        // returned and the source is read again on the next call.
        if (cachedCount != null) {
            value = cachedCount;
        }
        else {
            final RowPropertiesElement source = this.source;
            final IntegerSetting gridBefore = this.source.getGridBefore();
            if (gridBefore != null) {
                final SimpleElement element = gridBefore.getVal();
                if (element != null) {
                    value = element.getLongValue();
                    this.cachedCount = value;
                }
            }
        }
        return value;
    }

    @Override
    public final Boolean getTableHeader() {
        final Boolean cachedFirstFlag;
        if (this.cachedFirstFlag != null) {
            cachedFirstFlag = this.cachedFirstFlag;
        }
        else {
            final RowPropertiesElement source = this.source;
            final OnOff flag = this.source.getTableHeader();
            // A missing OnOff element gives null, which is stored but still counts as "not
            // cached", so the next call reads the source again.
            cachedFirstFlag = ((flag == null) ? null : flag.getVal());
            this.cachedFirstFlag = cachedFirstFlag;
        }
        return cachedFirstFlag;
    }

    @Override
    public final Boolean getCantSplit() {
        final Boolean cachedSecondFlag;
        if (this.cachedSecondFlag != null) {
            cachedSecondFlag = this.cachedSecondFlag;
        }
        else {
            final RowPropertiesElement source = this.source;
            final OnOff flag = this.source.getCantSplit();
            cachedSecondFlag = ((flag == null) ? null : flag.getVal());
            this.cachedSecondFlag = cachedSecondFlag;
        }
        return cachedSecondFlag;
    }

    @Override
    public final Measurement getCellSpacing() {
        final Measurement cachedRange;
        if (this.cachedRange != null) {
            cachedRange = this.cachedRange;
        }
        else {
            final RowPropertiesElement source = this.source;
            final TableWidth width = this.source.getCellSpacing();
            // The wrapper is built on the first successful read; later calls return that same
            // WidthWrapper object, not a new one.
            cachedRange = ((width == null) ? null : new WidthWrapper(width));
            this.cachedRange = cachedRange;
        }
        return cachedRange;
    }

    @Override
    public final TableProperties.TableAlignment getJustification() {
        TableProperties.TableAlignment alignment = null;
        if (cachedType != null) {
            alignment = cachedType;
        }
        else {
            final RowPropertiesElement source = this.source;
            final TableJustification justification = this.source.getJustification();
            if (justification != null) {
                final StringEnum enumValue = justification.getVal();
                if (enumValue != null) {
                    // The enum's index is mapped to an alignment through forValue, and the result
                    // is cached only when the justification and its val are both present.
                    this.cachedType = TableProperties.TableAlignment.forValue(enumValue.index);
                    alignment = this.cachedType;
                }
            }
        }
        return alignment;
    }

    @Override
    public final CellPropertiesBase getRowHeight() {
        final CellPropertiesBase cachedStyle;
        if (this.cachedStyle != null) {
            cachedStyle = this.cachedStyle;
        }
        else {
            final RowPropertiesElement source = this.source;
            final TrHeight height = this.source.getRowHeight();
            // As with cell spacing, one TrHeightAdapter is built and reused; a row with no height
            // gives null and is read again each time.
            cachedStyle = ((height == null) ? null : new TrHeightAdapter(height));
            this.cachedStyle = cachedStyle;
        }
        return cachedStyle;
    }
}
