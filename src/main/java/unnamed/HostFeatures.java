package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

/** What the device offers the writer's commands. */
public final class HostFeatures {
    private HostFeatures() {
    }

    /** Whether the system clipboard holds something to paste. */
    public static boolean hasClipboardData() {
        ClipboardManager clipboard = (ClipboardManager) OfficeApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard != null && clipboard.hasPrimaryClip();
    }
}
