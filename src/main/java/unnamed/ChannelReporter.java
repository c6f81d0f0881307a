package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

/**
 * Reports the distribution channel of this build to the analytics, once per application run.
 */
public final class ChannelReporter {
    private static boolean reported;

    private ChannelReporter() {
    }

    public static synchronized void report(Context context, String channelId) {
        if (reported || channelId == null) {
            return;
        }
        reported = true;
        OfficeApp.getInstance().trackEvent(context, "channel_" + channelId);
    }
}
