/*
 * Loads the writer's settings object from a WriterSettingsStore file. It reloads when the file is
 * newer than the last load and creates defaults when nothing was read. Each setter changes the
 * shared settings object and saves it at once through the store.
 */
package unnamed;

public final class WriterSettingsManager
{
    public WriterSettingsStore store;
    public WriterSettings settings;
    /** The read-mode panels' names for settings and store: the same objects. */
    public WriterSettings readPreferences;
    public WriterSettingsStore settingsStore;

    public WriterSettingsManager()
    {
        super();
        store = new WriterSettingsStore();
        // Running reload here leaves settings, readPreferences and settingsStore non-null after
        // construction.
        reload();
    }

    public final void reload()
    {
        WriterSettingsStore store = this.store;
        // 文件有更新时重新读取
        if (store.file.exists() && store.file.lastModified() > store.lastModified)
        {
            store.lastModified = store.file.lastModified();
            store.settings = JsonFiles.readObject(store.path, WriterSettings.class);
        }
        WriterSettingsStore currentStore = this.store;
        if (currentStore.settings == null)
        {
            currentStore.settings = new WriterSettings();
        }
        settings = currentStore.settings;	// 获取设置
        // Each reload re-points both aliases, so references taken before a reload may still point
        // to the old object.
        readPreferences = settings;
        settingsStore = currentStore;
    }

    // 判断是否锁定屏幕
    public final boolean isScreenLocked()
    {
        return settings.getScreenLock() != -1;
    }

    // 设置夜间模式
    public final void setNightMode(boolean b)
    {
        settings.setNightMode(b);
        store.save();
    }

    public final void setReadArrangeBg(int i)
    {
        settings.setReadArrangeBg(i);
        store.save();
    }

    public final int getReadArrangeBg(int colorInt) {
        int bgColor = settings.getReadArrangeBg();
        // A negative stored colour means none is set: a stored -1 returns the argument, while a
        // stored value of 0 or more is returned as is.
        return bgColor >= 0 ? bgColor : colorInt;
    }

    // 设置锁屏
    public final void setScreenLock(int screenLock)
    {
        settings.setScreenLock(screenLock);
        store.save();
    }

    // 设置旋转锁
    public final void setRotatingLock(int rotatingLock)
    {
        settings.setRotatingLock(rotatingLock);
        store.save();
    }

    /** The orientation the reader locked the screen to; -1 for none. */
    public final void setLockedOrientation(int orientation)
    {
        // Shares the screen-lock field, so isScreenLocked becomes true for any value other than
        // -1.
        setScreenLock(orientation);
    }

    /** The orientation requested when the screen was last let rotate. */
    public final void setLastOrientation(int orientation)
    {
        setRotatingLock(orientation);
    }
}
