/*
 * Holds the spreadsheet settings file location, the modification time of the last load and the
 * settings object; save writes that object as JSON to the file.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class SpreadsheetSettingsStore
{
    public String path;
    public File file;
    public long lastModified;
    public SpreadsheetSettings settings;

    public SpreadsheetSettingsStore(Context context)
    {
        lastModified = -1L;
        // dataDir is concatenated without a separator, so it must already end with one.
        path = (new StringBuilder()).append(OfficeApp.getInstance().dataDir).append("SpreadsheetPersistence").toString();
        file = new File(path);
    }

    public final SpreadsheetSettings getSettings()
    {
        if (settings == null)
            settings = new SpreadsheetSettings();
        return settings;
    }

    public final void save()
    {
        JsonFiles.writeObject(settings, path);
    }
}
