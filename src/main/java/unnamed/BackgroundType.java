package unnamed;

/** How the area around a page is painted: one solid color, or a drawable stretched over it. */
public enum BackgroundType {
    FIXED_COLOR,
    BITMAP
}
