package unnamed;

/**
 * 表示标准纸张大小
 */

public final class PageSize {

    /**
     * 标准纸张 A3 大小
     */
    public static final PageSize A3 = new PageSize(841.85f, 1190.55f);
    /**
     * 标准纸张 A4 大小
     */
    public static final PageSize A4 = new PageSize(595.28f, 841.85f);
    /**
     * 标准纸张 A5 大小
     */
    public static final PageSize A5 = new PageSize(419.5f, 595.28f);
    /**
     * 标准纸张 B4 大小
     */
    public static final PageSize B4 = new PageSize(728.51f, 1031.82f);
    /**
     * 标准纸张 B5 大小
     */
    public static final PageSize B5 = new PageSize(515.89f, 728.46f);

    /**
     * 宽度
     */
    public float width;

    /**
     * 高度
     */
    public float height;

    /**
     * 构造函数
     *
     * @param width
     *            宽度
     * @param height
     *            高度
     */
    protected PageSize(float width, float height) {
        // The class is final and this constructor is protected, so only code in this package can
        // create sizes. width and height are public and not final, so writing to a shared constant
        // changes it for every user.
        this.width = width;
        this.height = height;
    }

    /** Sizes are equal when both their width and their height are. */
    @Override
    public boolean equals(Object other) {
        return other instanceof PageSize && ((PageSize) other).width == width && ((PageSize) other).height == height;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(width) * 31 + Float.floatToIntBits(height);
    }
}
