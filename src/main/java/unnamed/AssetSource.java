/*
 * Base source holding four asset paths, whose open methods all return null here; SourceBuilder
 * fills the package-private paths.
 */
package unnamed;

import java.io.InputStream;

public class AssetSource {
    String blankPptxPath = null;
    String slideLayoutsPath = null;
    String noteMastersPath = null;
    String themeNotePath = null;

    protected AssetSource() {
    }

    public InputStream openBlankPptx() {
        return null;
    }

    public InputStream openSlideLayouts() {
        return null;
    }

    public InputStream openNoteMasters() {
        return null;
    }

    public InputStream openThemeNote() {
        return null;
    }
}
