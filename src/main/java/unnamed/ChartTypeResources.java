/*
 * Static lookup tables for the chart-subtype picker. Each family pairs a list of ChartType values
 * with a table of drawable ids. Each icon table has five rows, and the number of columns equals
 * the length of the family's type list, so column i holds the icons for the i-th type.
 * ChartTypeAdapter.setChartType finds a type's position in its list and reads that column from
 * every row, so each family shows five cells.
 */
package unnamed;

public final class ChartTypeResources {
    /**
     * The order of types here fixes which icon column each type uses; changing one side requires
     * the same change on the other.
     */
    public static final ChartType[] columnTypes =
            { ChartType.COLUMN_1, ChartType.COLUMN_2, ChartType.COLUMN_3};
    public static final ChartType[] stackedTypes =
            { ChartType.STACKED_1, ChartType.STACKED_2, ChartType.STACKED_3};
    /**
     * Six area types, so every areaIcons row needs six entries.
     */
    public static final ChartType[] areaTypes =
            {ChartType.AREA_1, ChartType.AREA_2, ChartType.AREA_3,
            ChartType.AREA_4, ChartType.AREA_5, ChartType.AREA_6};
    /**
     * Six types, matching the six columns of radarIcons; the adapter uses this pair for both radar
     * and filled-radar charts.
     */
    public static final ChartType[] radarTypes =
            {ChartType.RADAR_1, ChartType.RADAR_2, ChartType.RADAR_3,
            ChartType.RADAR_4, ChartType.RADAR_5, ChartType.RADAR_6};
    public static final ChartType[] lineTypes =
            {ChartType.LINE_1, ChartType.LINE_2, ChartType.LINE_3};
    public static final ChartType[] scatterTypes =
            {ChartType.SCATTER_1, ChartType.SCATTER_2, ChartType.SCATTER_3,
            ChartType.SCATTER_4, ChartType.SCATTER_5};
    /**
     * Four bubble types; this class defines no icon table paired with them.
     */
    public static final ChartType[] bubbleTypes =
            {ChartType.BUBBLE_1, ChartType.BUBBLE_2, ChartType.BUBBLE_3, ChartType.BUBBLE_4};
    public static final ChartType[] doughnutTypes =
            {ChartType.DOUGHNUT_1, ChartType.DOUGHNUT_2, ChartType.DOUGHNUT_3};

    /**
     * Five rows of three entries, one column per entry of columnTypes. The row count becomes the
     * number of grid cells.
     */
    public static final int[][] columnIcons = {
        /* 0 */
        { 2130837828, 2130837838, 2130837840 },
        /* 1 */
        { 2130837829, 2130837839, 2130837841 },
        /* 2 */
        { 2130837830, 2130837845, 2130837842 },
        /* 3 */
        { 2130837831, 2130837846, 2130837843 },
        /* 4 */
        { 2130837832, 2130837847, 2130837844 }
    };

    /**
     * Same shape as columnIcons: five rows by three columns, matching stackedTypes.
     */
    public static final int[][] stackedIcons = {
        /* 0 */
        { 2130837848, 2130837853, 2130837855 },
        /* 1 */
        { 2130837852, 2130837854, 2130837856 },
        /* 2 */
        { 2130837849, 2130837860, 2130837857 },
        /* 3 */
        { 2130837850, 2130837861, 2130837858 },
        /* 4 */
        { 2130837851, 2130837862, 2130837859 }
    };

    public static final int[][] areaIcons = {
        /* 0 */
        { 2130837875, 2130837895, 2130837897, 2130837880, 2130837885, 2130837887 },
        /* 1 */
        { 2130837876, 2130837896, 2130837898, 2130837881, 2130837886, 2130837888 },
        /* 2 */
        { 2130837877, 2130837902, 2130837899, 2130837882, 2130837892, 2130837889 },
        /* 3 */
        { 2130837878, 2130837903, 2130837900, 2130837883, 2130837893, 2130837890 },
        /* 4 */
        { 2130837879, 2130837904, 2130837901, 2130837884, 2130837894, 2130837891 }
    };

    public static final int[][] radarIcons = {
        /* 0 */
        { 2130837905, 2130837915, 2130837910, 2130837833, 2130837863, 2130837868 },
        /* 1 */
        { 2130837906, 2130837916, 2130837911, 2130837834, 2130837864, 2130837869 },
        /* 2 */
        { 2130837907, 2130837917, 2130837912, 2130837835, 2130837865, 2130837870 },
        /* 3 */
        { 2130837908, 2130837918, 2130837913, 2130837836, 2130837866, 2130837871 },
        /* 4 */
        { 2130837909, 2130837919, 2130837914, 2130837837, 2130837867, 2130837872 }
    };

    /**
     * Three columns, one for each of LINE_1 to LINE_3.
     */
    public static final int[][] lineIcons = {
        /* 0 */
        { 2130837813, 2130837818, 2130837821 },
        /* 1 */
        { 2130837814, 2130837819, 2130837822 },
        /* 2 */
        { 2130837815, 2130837825, 2130837823 },
        /* 3 */
        { 2130837816, 2130837826, 2130837820 },
        /* 4 */
        { 2130837817, 2130837827, 2130837824 }
    };

    /**
     * Five columns, matching the five scatterTypes.
     */
    public static final int[][] scatterIcons = {
        /* 0 */
        { 2130837944, 2130837954, 2130837959, 2130837939, 2130837949 },
        /* 1 */
        { 2130837945, 2130837955, 2130837960, 2130837940, 2130837950 },
        /* 2 */
        { 2130837946, 2130837956, 2130837961, 2130837941, 2130837951 },
        /* 3 */
        { 2130837947, 2130837957, 2130837962, 2130837942, 2130837952 },
        /* 4 */
        { 2130837948, 2130837958, 2130837963, 2130837943, 2130837953 }
    };

    /**
     * A table with no rows; reading a column from it would give zero cells.
     */
    public static final int[][] emptyIcons = new int[][] { };

    /**
     * Three columns, matching doughnutTypes.
     */
    public static final int[][] doughnutIcons = {
        /* 0 */
        { 2130837920, 2130837930, 2130837925 },
        /* 1 */
        { 2130837921, 2130837931, 2130837926 },
        /* 2 */
        { 2130837922, 2130837932, 2130837927 },
        /* 3 */
        { 2130837923, 2130837933, 2130837928 },
        /* 4 */
        { 2130837924, 2130837934, 2130837929 }
    };
}
