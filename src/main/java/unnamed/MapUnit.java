package unnamed;

/**
 * 相对坐标系的单位
 */
public enum MapUnit {
    /**
     * Each logical unit is mapped to 0.01 millimeter.
     */
    MAP_100TH_MM,

    /**
     * Each logical unit is mapped to 0.1 millimeter.
     */
    MAP_10TH_MM,

    /**
     * Each logical unit is mapped to one millimeter.
     */
    MAP_MM,

    /**
     * Each logical unit is mapped to one centimeter.
     */
    MAP_CM,

    /**
     * Each logical unit is mapped to 0.001 inch.
     */
    MAP_1000TH_INCH,

    /**
     * Each logical unit is mapped to 0.01 inch.
     */
    MAP_100TH_INCH,

    /**
     * Each logical unit is mapped to 0.1 inch.
     */
    MAP_10TH_INCH,

    /**
     * Each logical unit is mapped to one inch.
     */
    MAP_INCH,

    /**
     * Each logical unit is mapped to one hundredth of a point.
     */
    MAP_100TH_POINT,

    /**
     * Each logical unit is mapped to one point.  Physically, a point is
     * 1/72 inch, for a total of 72 points per inch.
     */
    MAP_POINT,


    /**
     * Each logical unit is mapped to one twips.  Physically, a twips is
     * 1/1440 inch.
     */
    MAP_TWIP,

    /**
     * Each logical unit is mapped to one English Metric Unit.
     */
    MAP_EMU,

    /**
     * Each logical unit is mapped to one horizontal pixel.
     */
    MAP_PIXELX,

    /**
     * Each logical unit is mapped to one vertical pixel.
     */
    MAP_PIXELY,

    /**
     * Add new units at the end. Inserting a constant earlier shifts the ordinal of every constant
     * after it, and anything that stores or compares ordinals would change.
     */
    MAP_SP

}
