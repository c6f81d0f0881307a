package jp.velberia.officekdrive.common.livespace;

import android.content.Context;

import jp.velberia.officekdrive.PrefsConfig;

/**
 * The LiveSpace login's saved values (token, user name and password, the last two encoded):
 * set values are kept on commit or save; load drops what was set but not kept.
 */
public final class LiveSpacePrefs extends PrefsConfig {

    public LiveSpacePrefs(Context context) {
        super(context, "livespace");
    }

    public final void save() {
        commit();
    }

    public final void load() {
        editor = null;
    }
}
