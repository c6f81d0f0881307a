package unnamed;

/**
 * Constants carry no codes or names. Ordinal follows this order, with automatic first.
 */
public enum TickLabelOrientation {


    /**
     * Labels orientation is automatic
     */
    xlTickLabelOrientationAutomatic,
    /**
     * Labels are oriented downward
     */
    xlTickLabelOrientationDownward,
    /**
     * Lables are oriented horizontally
     */
    xlTickLabelOrientationHorizontal,
    /**
     * Labels are oriented upward
     */
    xlTickLabelOrientationUpward,
    /**
     * Labels are oriented vertically
     */
    xlTickLabelOrientationVertical;
}
