/*
 * Lazily creates one shared holder for the filebrowser_actiontrace preferences file, opened
 * through the application context that OfficeApp provides.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.norvavio.moffice.OfficeApp;

public final class ActionTraceStore {
    private static ActionTraceStore instance;
    public SharedPreferences preferences;

    private ActionTraceStore(Context context) {
        // Above API level 8 it opens with MODE_MULTI_PROCESS so writes from other processes are
        // seen; older levels use MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("filebrowser_actiontrace", Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE);
    }

    public static synchronized ActionTraceStore getInstance() {
        if(instance == null) {
            instance = new ActionTraceStore(OfficeApp.getInstance().getApplicationContext());
        }

        return instance;
    }
}
