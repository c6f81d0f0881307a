/*
 * Stores reader settings as strings in AppPreferences. Each setter flushes immediately after
 * writing. Boolean values are kept as "on" or "off", and numeric values are parsed on read with a
 * fallback when missing or malformed.
 */
package unnamed;

import android.content.Context;

public final class ReaderSettings {
    public Context mContext;
    public AppPreferences store;

    public ReaderSettings(Context context) {
        this.mContext = context;
        this.store = new AppPreferences(context);
    }

    public final synchronized void setExitMode(boolean z) {
        this.store.set("EXIT_MODE", z ? "on" : "off");
        this.store.flush();
    }

    /** The writer's default layout mode, stored as a number string and flushed right away. */
    public final synchronized void setWriterMode(int mode) {
        this.store.set("WRITER_MODE", String.valueOf(mode));
        this.store.flush();
    }

    public final int getWriterMode() {
        int i;
        // A missing key or a value that is not a number both fall back to UiFlags.defaultViewMode.
        String str = this.store.get("WRITER_MODE");
        if (str != null) {
            try {
                i = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                i = UiFlags.defaultViewMode;
            }
        } else {
            i = UiFlags.defaultViewMode;
        }
        return i;
    }

    public final synchronized boolean isExitMode() {
        boolean z;
        String str = this.store.get("EXIT_MODE");
        // Only the exact string "on" counts as true; a missing key or any other value gives false.
        z = str != null && str.equals("on");
        return z;
    }

    public final synchronized boolean isExitModeNew() {
        boolean z;
        // Reads a separate key from isExitMode, so setExitMode leaves this value unchanged.
        String str = this.store.get("EXIT_MODE_NEW");
        z = str != null && str.equals("on");
        return z;
    }

    public final int getReadStyle() {
        int i;
        // A missing or non-numeric value yields style 0.
        String str = this.store.get("READ_STYLE");
        if (str != null) {
            try {
                i = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                i = 0;
            }
        } else {
            i = 0;
        }
        return i;
    }
}
