package unnamed;

/**
 * Two scales only. The constants hold no stored codes.
 */
public enum AxisScale2 {


    /**
     * Linear scale
     */
    xlScaleLinear,
    /**
     * logarithmic scale
     */
    xlScaleLogarithmic;
}
