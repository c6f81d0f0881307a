/*
 * Binds the cloud settings rows inside a given content view to CloudSettingConfig and the cloud
 * session. The constructor finds each widget and wires listeners that write each user change
 * straight to the config. refresh goes the other way, loading login state, toggles and the network
 * choice from the config and session. Usage limits are shown as clamped counts, first as zeros and
 * then from a background CloudSettingLimitLoader whose result comes back through handleMessage.
 * Logout goes through CloudSessionManager with a CloudSettingLogoutTask that updates this view and
 * notifies the LogoutListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.cloud.login.ProvidersLayout;

public final class CloudSettingView
  implements android.os.Handler.Callback, CloudSessionListener
{

    static final String TAG = null;
    Context mContext;
    LogoutListener listener;
    private android.view.View contentView;
    protected CloudSettingConfig config;
    private TextView limitRecordText;
    private TextView limitStarText;
    private ToggleButton cloudFontToggle;
    private View historyServiceView;
    private ToggleButton historyRecordToggle;
    private ToggleButton sharePlayToggle;
    private RadioGroup networkRadioGroup;
    private RadioButton mobileRadio;
    private RadioButton wifiRadio;
    private View userInfoView;
    private ImageView loginTypeIcon;
    private Button loginTypeButton;
    Button logoutButton;
    View progressView;
    private Dialog dialog;
    /**
     * Built in the constructor with this as its callback, so its messages and posts run on the
     * constructing thread's looper.
     */
    Handler mHandler;

    public CloudSettingView(Context context, View view, LogoutListener logoutlistener)
    {
        dialog = null;
        mContext = context;
        contentView = view;
        listener = logoutlistener;
        config = CloudSettingConfig.getInstance();
        mHandler = new Handler(this);
        View view1 = contentView.findViewById(cn.norvavio.R.id.cloudsetting_fontservice_view);
        // The font service row is hidden when CloudUtils.canUseCloud is false; refresh never shows
        // it again.
        if (!CloudUtils.canUseCloud())
            view1.setVisibility(View.GONE);
        limitRecordText = (TextView)contentView.findViewById(cn.norvavio.R.id.cloudsetting_limit_record);
        limitStarText = (TextView)contentView.findViewById(cn.norvavio.R.id.cloudsetting_limit_star);
        cloudFontToggle = (ToggleButton)contentView.findViewById(cn.norvavio.R.id.cloudsetting_cloudfont_service);
        cloudFontToggle.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
            {
                if (flag)
                    OfficeApp.getInstance().trackPageViewNamed("public_cloudsetting_enable_cloudfont");
                config.setCloudFontEnabled(flag);
            }
        }
        );
        historyServiceView = contentView.findViewById(cn.norvavio.R.id.cloudsetting_historyservice_view);
        historyRecordToggle = (ToggleButton)contentView.findViewById(cn.norvavio.R.id.cloudsetting_historyrecord_service);
        historyRecordToggle.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
            {
                if (flag)
                    OfficeApp.getInstance().trackPageViewNamed("public_cloudsetting_enable_historyrecord");
                // setHistoryRecordEnabled also runs the config's historyChangedCallback, so
                // toggling here notifies that hook.
                config.setHistoryRecordEnabled(flag);
            }
        }
        );
        sharePlayToggle = (ToggleButton)contentView.findViewById(cn.norvavio.R.id.cloudsetting_shareplay_service);
        sharePlayToggle.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
            {
                OfficeApp.getInstance().trackPageViewNamed("public_cloudsetting_enable_shareplay");
                // Android fires this listener for setChecked in refresh as well as for taps; the
                // comparison skips rewriting the store when the new state already matches it. The
                // page view is logged in either case.
                if (config.isSharePlayEnabled() != flag)
                    config.setSharePlayEnabled(flag);
            }
        }
        );
        networkRadioGroup = (RadioGroup)contentView.findViewById(cn.norvavio.R.id.cloudsetting_rdo_network);
        networkRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(RadioGroup radiogroup, int i)
            {
                // mobileRadio and wifiRadio are assigned further down but read only when a check
                // event fires. Mobile stores 0; Wi-Fi stores 1, which makes canUseCloud require
                // Wi-Fi, and broadcasts a network-change intent. Any other id changes nothing.
                if (i == mobileRadio.getId())
                    config.setNetworkAccess(0);
                else
                if (i == wifiRadio.getId())
                {
                    config.setNetworkAccess(1);
                    Intent intent = new Intent("cn.norvavio.moffice.cloudbroadcast");
                    Bundle bundle = new Bundle();
                    bundle.putString("cn.norvavio.moffice.cloudbroadcastkey", "cn.norvavio.moffice.cloudnetchange");
                    bundle.putString("cn.norvavio.moffice.cloudbroadcastvalue", "cn.norvavio.moffice.cloudnetchange");
                    intent.putExtras(bundle);
                    mContext.sendBroadcast(intent);
                    return;
                }
            }
        }
        );
        mobileRadio = (RadioButton)contentView.findViewById(cn.norvavio.R.id.cloudsetting_rdo_mobile);
        wifiRadio = (RadioButton)contentView.findViewById(cn.norvavio.R.id.cloudsetting_rdo_wifi);
        userInfoView = contentView.findViewById(cn.norvavio.R.id.cloudsetting_userinfo_view);
        loginTypeIcon = (ImageView)contentView.findViewById(cn.norvavio.R.id.cloudsetting_logintype_icon);
        loginTypeButton = (Button)contentView.findViewById(cn.norvavio.R.id.cloudsetting_logintype);
        logoutButton = (Button)contentView.findViewById(cn.norvavio.R.id.cloudsetting_loginout);
        logoutButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view2)
            {
                OfficeApp.getInstance().trackPageViewNamed("public_cloudsetting_logout");
                // The spinner shown here is hidden again by CloudSettingLogoutTask on both success
                // and failure.
                progressView.setVisibility(View.VISIBLE);
                CloudSessionManager.getInstance(mContext).logout(new CloudSettingLogoutTask(CloudSettingView.this));
            }
        }
        );
        progressView = contentView.findViewById(cn.norvavio.moffice_eng.R.id.phone_cloud_setting_progressBar);
        TextView textview = (TextView)contentView.findViewById(cn.norvavio.R.id.cloudsetting_limit_historyrecord_title);
        String s = mContext.getString(cn.norvavio.moffice_eng.R.string.documentmanager_history_record_limits_title);
        Object aobj[] = new Object[1];
        // 50 matches the record cap used in updateLimitText.
        Integer integer = Integer.valueOf(50);
        aobj[0] = integer;
        String s1 = String.format(s, aobj);
        textview.setText(s1);
    }

    /**
     * Shows each count capped at its limit after a localized label, stars at 30 and records at 50;
     * for example counts 42 and 7 give "30/30" and "7/50".
     */
    private void updateLimitText(int i, int j)
    {
        int k = Math.min(i, 30);
        int l = Math.min(j, 50);
        String s = mContext.getString(cn.norvavio.moffice_eng.R.string.documentmanager_history_record_limits_star);
        Object aobj[] = new Object[2];
        Integer integer1 = Integer.valueOf(k);
        aobj[0] = integer1;
        Integer integer2 = Integer.valueOf(30);
        aobj[1] = integer2;
        String s1 = String.format("%d/%d", aobj);
        String s2 = s.concat(s1);
        limitStarText.setText(s2);
        String s3 = mContext.getString(cn.norvavio.moffice_eng.R.string.documentmanager_history_record_limits_record);
        Object aobj1[] = new Object[2];
        Integer integer3 = Integer.valueOf(l);
        aobj1[0] = integer3;
        Integer integer4 = Integer.valueOf(50);
        aobj1[1] = integer4;
        String s4 = String.format("%d/%d", aobj1);
        String s5 = s3.concat(s4);
        limitRecordText.setText(s5);
        // The title is rebuilt with the same 50 as in the constructor.
        android.widget.TextView textview = (android.widget.TextView)contentView.findViewById(cn.norvavio.R.id.cloudsetting_limit_historyrecord_title);
        String s6 = mContext.getString(cn.norvavio.moffice_eng.R.string.documentmanager_history_record_limits_title);
        Object aobj2[] = new Object[1];
        Integer integer5 = Integer.valueOf(50);
        aobj2[0] = integer5;
        String s7 = String.format(s6, aobj2);
        textview.setText(s7);
    }

    @Override
    public final void onSessionChanged(CloudConnection cloudconnection, String s)
    {
        // Posting makes refresh run on the handler's thread instead of the thread that reported
        // the session change.
        mHandler.post(new Runnable() {

            @Override
            public final void run()
            {
                refresh();
            }
        }
        );
    }

    /**
     * When logged in, the login-type button and icon are bound to the provider at the stored
     * OpenId index, and a negative index leaves them as they were; when logged out the whole user
     * info block is hidden.
     */
    public final void updateLoginState(boolean flag)
    {
        if (flag)
        {
            userInfoView.setVisibility(View.VISIBLE);
            int i = CloudSettingConfig.getInstance().getOpenIdType();
            if (i >= 0)
            {
                ProvidersLayout.bindProvider(loginTypeButton, loginTypeButton, loginTypeIcon, ProviderRegistry.fromIndex(i), false);
                return;
            }
        } else
        {
            userInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        boolean flag = true;
        // Only what 1, sent by CloudSettingLimitLoader, is handled; returning false leaves other
        // messages to the Handler's own handling.
        if (message.what != 1)
            flag = false;
        else
            updateLimitText(message.arg1, message.arg2);
        return flag;
    }

    public final void refresh()
    {
        updateLoginState(CloudSessionManager.getInstance(mContext).isLoggedIn());
        // Limits start at 0/30 and 0/50; a logged-in session then starts a loader thread whose
        // result replaces them later, while a logged-out one keeps the zeros.
        updateLimitText(0, 0);
        if (CloudSessionManager.getInstance(mContext).isLoggedIn())
            (new Thread(new CloudSettingLimitLoader(this))).start();
        cloudFontToggle.setChecked(config.isCloudFontEnabled());
        // When FeatureChecker's isJpNoAddHistory is true the toggle is only disabled and keeps
        // whatever checked state it had.
        if (FeatureChecker.getInstance().isJpNoAddHistory())
        {
            historyRecordToggle.setEnabled(false);
        } else
        {
            historyRecordToggle.setEnabled(true);
            historyRecordToggle.setChecked(config.isHistoryRecordEnabled());
        }
        sharePlayToggle.setChecked(config.isSharePlayEnabled());
        int i = config.getNetworkAccess();
        // Stored 0 and 1 become the mobile and Wi-Fi radio ids; any other value reaches check
        // unchanged.
        switch (i)
        {
        default:
            break;

        case 0:
            i = mobileRadio.getId();
            break;

        case 1:
            i = wifiRadio.getId();
            break;
        }
        networkRadioGroup.check(i);
        // The history service block is hidden on every refresh, whatever the toggle states.
        historyServiceView.setVisibility(View.GONE);
    }

    /**
     * Implemented by CloudSettingDialog, which dismisses itself when CloudSettingLogoutTask
     * reports a successful logout.
     */
    public interface LogoutListener
    {

        public abstract void onLogout();
    }

}
