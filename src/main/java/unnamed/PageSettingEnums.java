package unnamed;

/**
 * The page size presets of the page setting panel. Each row of pageSizes, in the order of
 * PageSizeType, is {width, height, left and right margin, top and bottom margin} in points.
 */
public final class PageSettingEnums {
    public enum PageSizeType {
        A3, A4, A5, B4, B5
    }

    /** 90pt (3.17cm) at the sides and 72pt (2.54cm) at top and bottom. */
    private static final float SIDE_MARGIN = 90.0f;
    private static final float END_MARGIN = 72.0f;

    public static final float[][] pageSizes = {
            {PageSize.A3.width, PageSize.A3.height, SIDE_MARGIN, END_MARGIN},
            {PageSize.A4.width, PageSize.A4.height, SIDE_MARGIN, END_MARGIN},
            {PageSize.A5.width, PageSize.A5.height, SIDE_MARGIN, END_MARGIN},
            {PageSize.B4.width, PageSize.B4.height, SIDE_MARGIN, END_MARGIN},
            {PageSize.B5.width, PageSize.B5.height, SIDE_MARGIN, END_MARGIN},
    };

    /** The same rows, read where a preset's default margins are wanted. */
    public static final float[][] SIZE_PRESETS = pageSizes;

    private PageSettingEnums() {
    }
}
