/*
 * Opens, by name, the number-format resources under numfmt/inner/ in the app's assets for the
 * loader.
 */
package unnamed;

import cn.norvavio.kfc.numfmt.resource.ResourceLoader;
import cn.norvavio.moffice.OfficeApp;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoadTask implements ResourceLoader.StreamOpener {
    @Override
    public final InputStream open(String name) {
        InputStream inputStream = null;
        // A missing or unreadable asset gives null instead of an IOException.
        try {
            inputStream = OfficeApp.getInstance().getResources().getAssets().open("numfmt/inner/" + name);
        } catch (IOException e) {
        }
        return inputStream;
    }
}
