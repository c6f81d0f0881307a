/*
 * Gives callers one SpreadsheetSettings object backed by a SpreadsheetSettingsStore file. It
 * reloads the object when the file changes and saves the whole object after each setter.
 */
package unnamed;

import android.content.Context;

public final class SpreadsheetSettingsManager
{
    public SpreadsheetSettings settings;
    private SpreadsheetSettingsStore persistence;
    
    public SpreadsheetSettingsManager(Context context)
    {
        persistence = new SpreadsheetSettingsStore(context);
        settings = persistence.getSettings();
        reload();
    }

    public final void reload()
    {
        SpreadsheetSettingsStore persistence = this.persistence;
        // 文件有更新时重新读取
        if (persistence.file.exists() && persistence.file.lastModified() > persistence.lastModified)
        {
            persistence.lastModified = persistence.file.lastModified();
            // If this read yields null, getSettings on the next line replaces it with defaults.
            persistence.settings = JsonFiles.readObject(persistence.path, SpreadsheetSettings.class);
        }
        // Re-fetching keeps settings the same object as persistence.settings, which is what save
        // writes; the constructor's earlier assignment is replaced here.
        settings = this.persistence.getSettings();
    }

    // 是否锁定方向
    public final boolean isOrientationLocked()
    {
        return settings.getLockedOrientation() != -1;
    }

    public final void setForceRotate(boolean flag)
    {
        settings.setForceRotate(flag);
        persistence.save();
    }

    public final void setLockedOrientation(int i)
    {
        settings.setLockedOrientation(i);
        persistence.save();
    }
}
