/*
 * Opens each configured path through the application's asset manager, one method per path that
 * SourceBuilder sets.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.InputStream;

public final class AssetStreamSource extends AssetSource {
    @Override
    public final InputStream openBlankPptx() {
        // Any exception while opening is printed and turned into a null return, so callers must
        // check for null; the other three methods follow the same rule.
        try {
            return OfficeApp.getInstance().getAssets().open(this.blankPptxPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final InputStream openSlideLayouts() {
        try {
            return OfficeApp.getInstance().getAssets().open(this.slideLayoutsPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final InputStream openNoteMasters() {
        new File(this.noteMastersPath);
        try {
            return OfficeApp.getInstance().getAssets().open(this.noteMastersPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final InputStream openThemeNote() {
        try {
            return OfficeApp.getInstance().getAssets().open(this.themeNotePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
