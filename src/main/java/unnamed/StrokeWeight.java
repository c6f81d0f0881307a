package unnamed;

/**
 * The weight of a line as VML writes it, such as "1pt" or "12700": ShapeStyle2's reading, where
 * a number without a unit is in EMU.
 */
public final class StrokeWeight extends ShapeStyle2.StrokeWeight {
    public StrokeWeight(final String value) {
        super(value);
    }
}
