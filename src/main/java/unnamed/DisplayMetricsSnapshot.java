package unnamed;

/**
 * The screen's metrics as the application read them at start, kept where code without a context
 * can reach them (AppEnvironment.getLoaderR).
 */
public final class DisplayMetricsSnapshot {
    public final int widthPixels;
    public final int heightPixels;
    public final float density;
    public final int densityDpi;
    public final float scaledDensity;
    public final float xdpi;
    public final float ydpi;

    public DisplayMetricsSnapshot(int widthPixels, int heightPixels, float density, int densityDpi,
            float scaledDensity, float xdpi, float ydpi) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.density = density;
        this.densityDpi = densityDpi;
        this.scaledDensity = scaledDensity;
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }
}
