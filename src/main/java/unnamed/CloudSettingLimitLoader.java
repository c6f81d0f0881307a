/*
 * Runs on a background thread started by CloudSettingView.refresh and hands two counts from
 * RecordServiceClient to the view's handler.
 */
package unnamed;

import android.os.Message;

final class CloudSettingLimitLoader
    implements Runnable
{

    final CloudSettingView settingView;

    CloudSettingLimitLoader(CloudSettingView cloudsettingview)
    {
        settingView = cloudsettingview;
    }

    @Override
    public final void run()
    {
        RecordStats recordstats;
        try
        {
            RecordServiceClient recordserviceclient = RecordServiceClient.getInstance(settingView.mContext);
            int ai[] = recordserviceclient.getRecordCounts();
            if (ai != null)
                recordstats = new RecordStats(ai[0], ai[1]);
            else
                recordstats = null;
        }
        catch (Exception exception)
        {
            String s = CloudSettingView.TAG;
            recordstats = null;
        }
        // With no stats, from a null array or any exception, both counts stay 0, so the handler
        // still gets a what-1 message and shows 0/30 and 0/50.
        int i = 0;
        if (recordstats != null)
            i = recordstats.getStarCount();
        int j = 0;
        if (recordstats != null)
            j = recordstats.getRecordCount();
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = i;
        message.arg2 = j;
        settingView.mHandler.sendMessage(message);
    }

}
