/*
 * Shared constant defaults: several string defaults are null, and the origin, size and axis are
 * single instances that every caller shares.
 */
package unnamed;

public final class DefaultValues {
    public static final String defaultName = null;
    public static final String description = null;
    public static final FixedPoint defaultOrigin = new FixedPoint((short) 0, 0);
    public static final String defaultLabel = null;
    public static final String defaultFont = null;
    public static final String defaultColor = null;
    public static final String defaultStyle = null;
    public static final String defaultText = null;
    public static final FixedPoint defaultSize = new FixedPoint(524288);
    public static final AxisPlane defaultAxis = AxisPlane.XY;
}
