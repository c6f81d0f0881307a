package unnamed;

/**
 * A table width element (tblW, tcW, tblInd, tblCellSpacing) read as a Measurement: its w value
 * and the unit its type attribute names.
 */
public final class WidthWrapper extends Measurement {
    private final TableWidth source;

    public WidthWrapper(TableWidth source) {
        // The unit numbers are the indices of WidthType's values.
        if (!MeasureUnit.isInitialized()) {
            MeasureUnit.initRegistry();
            MeasureUnit.NIL.register(1);
            MeasureUnit.PCT.register(2);
            MeasureUnit.DXA.register(3);
            MeasureUnit.AUTO.register(4);
        }
        this.source = source;
    }

    /** Null when the element has no type. */
    @Override
    public final MeasureUnit getUnit() {
        final WidthType.WidthTypeKind type = this.source.getType();
        return type == null ? null : MeasureUnit.forValue(type.index);
    }

    /** Null when the element has no w. */
    @Override
    public final Float getValue() {
        final FontSizeElement width = this.source.getW();
        return width == null ? null : width.getFloat();
    }
}
