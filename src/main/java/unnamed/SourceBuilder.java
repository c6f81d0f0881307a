/*
 * Collects the four asset paths fluently and copies them into a source made by the static factory.
 */
package unnamed;

public final class SourceBuilder {
    /**
     * Shared by all builders; setSourceFactory must run before any build(), which calls the
     * factory directly.
     */
    private static SourceFactory sourceFactory;
    private String blankPptxPath = null;
    private String slideLayoutsPath = null;
    private String noteMastersPath = null;
    private String themeNotePath = null;

    public static void setSourceFactory(SourceFactory factory) {
        sourceFactory = factory;
    }

    /**
     * Each call creates a new source, so later setter calls do not change sources already built;
     * paths never set stay null.
     */
    public final AssetSource build() {
        AssetSource source = sourceFactory.createSource();
        source.blankPptxPath = this.blankPptxPath;
        source.slideLayoutsPath = this.slideLayoutsPath;
        source.noteMastersPath = this.noteMastersPath;
        source.themeNotePath = this.themeNotePath;
        return source;
    }

    public final SourceBuilder setBlankPptxPath(String str) {
        this.blankPptxPath = str;
        return this;
    }

    public final SourceBuilder setSlideLayoutsPath(String str) {
        this.slideLayoutsPath = str;
        return this;
    }

    public final SourceBuilder setNoteMastersPath(String str) {
        this.noteMastersPath = str;
        return this;
    }

    public final SourceBuilder setThemeNotePath(String str) {
        this.themeNotePath = str;
        return this;
    }
}
