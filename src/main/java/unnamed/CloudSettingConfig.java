/*
 * Keeps the cloud-setting flags and numbers as strings in one JsonKeyValueStore file under the app
 * root directory, shared through a lazily created single instance. Getters read a key and turn it
 * into a boolean or int, with a fixed default when the key is absent or unreadable. Setters write
 * "on"/"off" or the decimal text of an int. Only setHistoryRecordEnabled does more than write to
 * the store: it logs a page view when enabling and then runs historyChangedCallback, if one is
 * set, after the write.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

public final class CloudSettingConfig
{

    /**
     * Created on the first getInstance call and reused afterwards, so every caller reads and
     * writes the same store.
     */
    private static CloudSettingConfig instance;
    public JsonKeyValueStore store;
    /**
     * Optional hook run after every history-record write, whether the value changed or not; null
     * means nothing is notified.
     */
    public Runnable historyChangedCallback;

    private CloudSettingConfig()
    {
        // appRootDir is joined with no separator, so it must already end in one for the file to
        // land in that directory.
        store = new JsonKeyValueStore((new StringBuilder()).append(OfficeApp.getInstance().appRootDir).append("cloudsetting").toString());
    }

    public static CloudSettingConfig getInstance()
    {
        if(instance == null)
            instance = new CloudSettingConfig();
        return instance;
    }

    /**
     * Only the exact text "on" counts as enabled; a missing key, "off" or any other value gives
     * false.
     */
    public final boolean isHistoryRecordEnabled()
    {
        String s = store.get("KEY_HISTORYRECORDSERVICE_ENABLED");
        if(s != null)
            return s.equals("on");
        else
            return false;
    }

    /**
     * Unlike the other flags, share play defaults to enabled when its key has never been written.
     */
    public final boolean isSharePlayEnabled()
    {
        String s = store.get("KEY_SHAREPLAYSERVICE_ENABLED");
        if(s != null)
            return s.equals("on");
        else
            return true;
    }

    /**
     * Returns 0 when the key is missing or not an integer, e.g. "abc"; canUseCloud treats 1 as
     * Wi-Fi only and every other value as allowing any network.
     */
    public final int getNetworkAccess()
    {
        String s = store.get("KEY_NETWORK_ACCESS");
        if(s != null)
            try
            {
                return Integer.parseInt(s);
            }
            catch(NumberFormatException _ex)
            {
                return 0;
            }
        else
            return 0;
    }

    /**
     * -1 stands for no stored type; updateLoginState binds a provider only when the value is zero
     * or more.
     */
    public final int getOpenIdType()
    {
        String s = store.get("KEY_OPENID_TYPE");
        if(s != null)
            try
            {
                return Integer.parseInt(s);
            }
            catch(NumberFormatException _ex)
            {
                return -1;
            }
        else
            return -1;
    }

    public final boolean isCloudFontEnabled()
    {
        String s = store.get("KEY_CLOUDFONTSERVICE_ENABLED");
        if(s != null)
            return s.equals("on");
        else
            return false;
    }

    /**
     * A network is needed in every case; with access set to 1 and only mobile data up, this also
     * needs Wi-Fi and so returns false.
     */
    public final boolean canUseCloud(Context context)
    {
        return NetworkHttpUtil.isNetworkAvailable(context) && (getNetworkAccess() != 1 || NetworkHttpUtil.isWifiConnected(context));
    }

    public final void setCloudFontEnabled(boolean flag)
    {
        JsonKeyValueStore jsonkeyvaluestore = store;
        String s1;
        if(flag)
            s1 = "on";
        else
            s1 = "off";
        jsonkeyvaluestore.set("KEY_CLOUDFONTSERVICE_ENABLED", s1);
    }

    public final void setHistoryRecordEnabled(boolean flag)
    {
        if(flag)
            OfficeApp.getInstance().trackPageViewNamed("public_cloudsetting_enable_historyrecord");
        JsonKeyValueStore jsonkeyvaluestore = store;
        String s1;
        if(flag)
            s1 = "on";
        else
            s1 = "off";
        jsonkeyvaluestore.set("KEY_HISTORYRECORDSERVICE_ENABLED", s1);
        if(historyChangedCallback != null)
            historyChangedCallback.run();
    }

    public final void setSharePlayEnabled(boolean flag)
    {
        JsonKeyValueStore jsonkeyvaluestore = store;
        String s1;
        if(flag)
            s1 = "on";
        else
            s1 = "off";
        jsonkeyvaluestore.set("KEY_SHAREPLAYSERVICE_ENABLED", s1);
    }

    public final void setUserCancelCloudFont(boolean flag)
    {
        JsonKeyValueStore jsonkeyvaluestore = store;
        String s1;
        if(flag)
            s1 = "on";
        else
            s1 = "off";
        jsonkeyvaluestore.set("KEY_USERCANCEL_CLOUDFONT", s1);
    }

    public final void setUserCancelCloudHistory(boolean flag)
    {
        JsonKeyValueStore jsonkeyvaluestore = store;
        String s1;
        if(flag)
            s1 = "on";
        else
            s1 = "off";
        jsonkeyvaluestore.set("KEY_USERCANCEL_CLOUDHISTORY", s1);
    }

    public final void setNetworkAccess(int i)
    {
        JsonKeyValueStore jsonkeyvaluestore = store;
        StringBuilder stringbuilder = new StringBuilder();
        String s1 = stringbuilder.append("").append(i).toString();
        jsonkeyvaluestore.set("KEY_NETWORK_ACCESS", s1);
    }

    public final void setOpenIdType(int i)
    {
        JsonKeyValueStore jsonkeyvaluestore = store;
        StringBuilder stringbuilder = new StringBuilder();
        String s1 = stringbuilder.append("").append(i).toString();
        jsonkeyvaluestore.set("KEY_OPENID_TYPE", s1);
    }


}
