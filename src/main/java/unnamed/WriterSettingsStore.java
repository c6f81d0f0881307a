/*
 * Writes settings to WriterPersistence under appRootDir. lastModified starts at -1, so
 * WriterSettingsManager's first reload reads an existing file.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class WriterSettingsStore {
    public long lastModified = -1L;
    public String path = OfficeApp.getInstance().appRootDir + "WriterPersistence";
    public File file = new File(this.path);
    public WriterSettings settings;

    public final void save() {
        JsonFiles.writeObject(this.settings, this.path);
    }
}
