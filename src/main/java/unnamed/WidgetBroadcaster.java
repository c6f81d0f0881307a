/*
 * Sends app-wide broadcasts through the OfficeApp context: a widget reload action, optionally with
 * a widget index, and a media-mounted notice for primary external storage.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.norvavio.moffice.OfficeApp;

public final class WidgetBroadcaster
{

    public static void sendWidgetReloadAt(int widgetIndex)
    {
        Intent intent = new Intent("ACTION_APP_WIDGET_RELOAD");
        intent.putExtra("widgetIndex", widgetIndex);
        OfficeApp.getInstance().sendBroadcast(intent);
    }

    public static void sendWidgetReload()
    {
        Intent intent = new Intent("ACTION_APP_WIDGET_RELOAD");
        OfficeApp.getInstance().sendBroadcast(intent);
    }

    public static void sendMediaMounted()
    {
        if (FeatureChecker.isRefreshSdcard())
        {
            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            OfficeApp.getInstance().sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", uri));
        }
    }
}
