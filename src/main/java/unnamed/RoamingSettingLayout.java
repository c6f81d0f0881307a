/*
 * Inflates a tablet or phone settings layout, finds each widget lazily and turns taps, radio
 * checks and spinner picks into calls on one RoamingSettingActions listener. The controller pushes
 * state back through the public setters: switch checked, switch enabled, progress visibility,
 * network mode and network group visibility. Every widget lookup goes through getRootView, so
 * whichever getter runs first also inflates the layout. Each getter checks its cached field for
 * null, looks the widget up once and returns the same instance afterwards. Listeners for back,
 * logout, clear cache and the instructions link are attached only in the constructor.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.NewSpinner;

import java.util.LinkedHashMap;

/**
 * Owns the inflated settings view and forwards widget events to RoamingSettingActions. Each widget
 * is found once and cached, and the getters are the only place listeners are attached.
 */
public final class RoamingSettingLayout {
    /**
     * Used for inflation, for the tablet check and for every string lookup, including the spinner
     * labels.
     */
    private Context mContext;
    /**
     * Read by each click handler when it fires, not when the handler is attached, so it must stay
     * non-null for the view's lifetime.
     */
    RoamingSettingActions listener;

    /**
     * Null until the first getRootView; because every findViewById goes through that getter, any
     * widget getter can safely be the first call.
     */
    private ViewGroup rootView;

    private View backButton;

    /**
     * Package-visible because the click handler reads isChecked from this field rather than from
     * the clicked view.
     */
    ToggleButton roamingSwitch;
    private View roamingSwitchProgress;
    private RadioGroup networkGroup;
    private RadioButton allNetworkRadio;
    private RadioButton wifiNetworkRadio;
    private TextView statusText;
    /**
     * The item listener reads the selected position from this field to compare it with the picked
     * one.
     */
    NewSpinner cacheLimitSpinner;

    private ImageView loginTypeIcon;
    private TextView loginTypeText;

    private Button logoutButton;
    private Button clearCacheButton;
    private TextView instructionsText;

    public RoamingSettingLayout(final Context mContext, final RoamingSettingActions listener) {
        this.mContext = mContext;
        this.listener = listener;
        // The constructor touches every getter so all listeners are installed before the view is
        // shown, rather than on first access.
        this.getRootView();
        // Fields start as null, so inside the constructor this guard always passes and the
        // listener is attached exactly once.
        if (this.backButton == null) {
            this.backButton = this.getRootView().findViewById(R.id.back);
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    RoamingSettingLayout.this.listener.onBack();
                }
            });
        }
        final View backButton = this.backButton;
        this.getRoamingSwitch();
        this.getNetworkGroup();
        this.getAllNetworkRadio();
        this.getWifiNetworkRadio();
        this.getStatusText();
        this.getCacheLimitSpinner();
        this.getLoginTypeIcon();
        this.getLoginTypeText();
        // The logout button only forwards to onLogout; any confirmation is left to the listener.
        if (this.logoutButton == null) {
            this.logoutButton = (Button)this.getRootView().findViewById(R.id.logout);
            this.logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    RoamingSettingLayout.this.listener.onLogout();
                }
            });
        }
        final Button logoutButton = this.logoutButton;
        if (this.clearCacheButton == null) {
            this.clearCacheButton = (Button)this.getRootView().findViewById(R.id.clear_all_cache);
            this.clearCacheButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    RoamingSettingLayout.this.listener.onClearCache();
                }
            });
        }
        final Button clearCacheButton = this.clearCacheButton;
        // The label is wrapped in u tags and parsed with Html.fromHtml so it shows underlined; a
        // tap dispatches an event directly instead of going through the listener.
        if (this.instructionsText == null) {
            (this.instructionsText = (TextView)this.getRootView().findViewById(R.id.roaming_setting_instructions)).setText(Html.fromHtml("<u>" + this.mContext.getString(R.string.public_roaming_special_instructions) + "</u>"));
            this.instructionsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    EventCenter.getInstance().dispatch(null, EventId.cloudstorage_showRoamingExplainDialog, new Object[0]);
                }
            });
        }
        final TextView instructionsText = this.instructionsText;
    }

    /**
     * Private because callers change the switch only through setRoamingChecked and
     * setRoamingEnabled.
     */
    private ToggleButton getRoamingSwitch() {
        if (this.roamingSwitch == null) {
            this.roamingSwitch = (ToggleButton)this.getRootView().findViewById(R.id.roaming_switch);
            this.roamingSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // On click the ToggleButton has already flipped, so isChecked is the requested
                    // new state.
                    RoamingSettingLayout.this.listener.onRoamingToggled(RoamingSettingLayout.this.roamingSwitch.isChecked());
                }
            });
        }
        return this.roamingSwitch;
    }

    /**
     * No listener is attached here; the view is resolved on the first setProgressVisible call.
     */
    private View getRoamingSwitchProgress() {
        if (this.roamingSwitchProgress == null) {
            this.roamingSwitchProgress = this.getRootView().findViewById(R.id.roaming_switch_progress);
        }
        return this.roamingSwitchProgress;
    }

    private RadioGroup getNetworkGroup() {
        if (this.networkGroup == null) {
            this.networkGroup = (RadioGroup)this.getRootView().findViewById(R.id.roaming_setting_network);
            // This also fires when setNetworkMode checks a button programmatically, so refresh
            // stores the mode again. Any other id, including -1 when the check is cleared, is
            // ignored.
            this.networkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(final RadioGroup radioGroup, final int n) {
                    // Ids come from the lazily resolved radio getters, so the comparison works
                    // even if this callback runs before either radio was fetched elsewhere.
                    if (n == RoamingSettingLayout.this.getAllNetworkRadio().getId()) {
                        RoamingSettingLayout.this.listener.onNetworkChanged(0);
                    }
                    else if (n == RoamingSettingLayout.this.getWifiNetworkRadio().getId()) {
                        RoamingSettingLayout.this.listener.onNetworkChanged(1);
                    }
                }
            });
        }
        return this.networkGroup;
    }

    RadioButton getWifiNetworkRadio() {
        if (this.wifiNetworkRadio == null) {
            this.wifiNetworkRadio = (RadioButton)this.getRootView().findViewById(R.id.roaming_setting_network_wifi);
        }
        return this.wifiNetworkRadio;
    }

    TextView getStatusText() {
        if (this.statusText == null) {
            this.statusText = (TextView)this.getRootView().findViewById(R.id.clouddoc_status_text);
        }
        return this.statusText;
    }

    /**
     * The adapter and item listener are set on first access, which happens in the constructor, so
     * the labels follow the locale at construction time.
     */
    NewSpinner getCacheLimitSpinner() {
        if (this.cacheLimitSpinner == null) {
            this.cacheLimitSpinner = (NewSpinner)this.getRootView().findViewById(R.id.cache_traffic_limit);
            // The order of this array is the order shown in the spinner.
            final int[] array = { R.string.documentmanager_qing_setting_traffic_100m,
                    R.string.documentmanager_qing_setting_traffic_150m,
                    R.string.documentmanager_qing_setting_traffic_200m,
                    R.string.documentmanager_qing_setting_traffic_unlimited };
            // Maps each displayed label to its string resource id
            final LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<String, Integer>();
            // With four resources the map normally holds four entries, in the order 100m, 150m,
            // 200m, unlimited.
            for (int i = 0; i < array.length; ++i) {
                final int n = array[i];
                // Keys are the localized labels, so two resources with identical text would
                // collapse into one entry.
                linkedHashMap.put(this.mContext.getString(n), n);
            }
            // The adapter gets the key set in insertion order, because LinkedHashMap keeps it, so
            // position 0 is the 100m label and position 3 is unlimited.
            this.cacheLimitSpinner.setAdapter(new ArrayAdapter<String>(this.mContext, R.layout.public_simple_dropdown_item, linkedHashMap.keySet().toArray(new String[0])));
            this.cacheLimitSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
                    // Picking the current position does nothing, which avoids a duplicate
                    // onCacheSizeChanged.
                    if (n != RoamingSettingLayout.this.cacheLimitSpinner.getSelectedItemPosition()) {
                        RoamingSettingLayout.this.cacheLimitSpinner.dismissDropDown();
                        // The selection moves before the listener is called, so the next pick is
                        // compared with this new position.
                        RoamingSettingLayout.this.cacheLimitSpinner.setSelection(n);
                        // Maps label text to string resource id, then to the byte quota through
                        // trafficValueByLabel, which is keyed by that resource id.
                        final int intValue = linkedHashMap.get(((TextView)view).getText().toString());
                        // The view passed in is the dropdown row, assumed to be a TextView,
                        // because its text is the lookup key; for example, picking the 150m label
                        // gives its resource id, then its byte quota.
                        RoamingSettingLayout.this.listener.onCacheSizeChanged(CloudConfig.trafficValueByLabel.get(intValue));
                    }
                }
            });
        }
        return this.cacheLimitSpinner;
    }

    ImageView getLoginTypeIcon() {
        if (this.loginTypeIcon == null) {
            this.loginTypeIcon = (ImageView)this.getRootView().findViewById(R.id.logintype_icon);
        }
        return this.loginTypeIcon;
    }

    TextView getLoginTypeText() {
        if (this.loginTypeText == null) {
            this.loginTypeText = (TextView)this.getRootView().findViewById(R.id.logintype_text);
        }
        return this.loginTypeText;
    }

    RadioButton getAllNetworkRadio() {
        if (this.allNetworkRadio == null) {
            this.allNetworkRadio = (RadioButton)this.getRootView().findViewById(R.id.roaming_setting_network_all);
        }
        return this.allNetworkRadio;
    }

    /**
     * setChecked does not trigger the switch's OnClickListener, so the controller can set or
     * revert the switch without calling onRoamingToggled again.
     */
    public final void setRoamingChecked(final boolean b) {
        this.getRoamingSwitch().setChecked(b);
    }

    /**
     * Both enabled and clickable are toggled, so while progress shows the switch neither looks
     * active nor accepts taps.
     */
    public final void setRoamingEnabled(final boolean b) {
        this.getRoamingSwitch().setEnabled(b);
        this.getRoamingSwitch().setClickable(b);
    }

    /**
     * The progress indicator sits beside the switch and is shown while applyRoaming waits for a
     * result.
     */
    public final void setProgressVisible(final boolean b) {
        if (b) {
            // GONE also frees the space.
            this.getRoamingSwitchProgress().setVisibility(View.VISIBLE);
        }
        else {
            this.getRoamingSwitchProgress().setVisibility(View.GONE);
        }
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE, so a hidden group takes no space.
     */
    public final void setNetworkGroupVisible(final boolean b) {
        int visibility;
        if (b) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        this.getNetworkGroup().setVisibility(visibility);
    }

    /**
     * 0 selects all networks; 1 and any other value select Wi-Fi only.
     */
    public final void setNetworkMode(final int n) {
        // Traced: n = 0 takes the all-networks id; n = 1 breaks out of the switch into the Wi-Fi
        // assignment below; n = 5 takes the default and also gets the Wi-Fi id, so the starting 0
        // is always replaced.
        final int id = this.getWifiNetworkRadio().getId();
        int checkedRadioButtonId = 0;
        Label_0139: {
            switch (n) {
                default: {
                    checkedRadioButtonId = id;
                    break Label_0139;
                }
                case 0: {
                    checkedRadioButtonId = this.getAllNetworkRadio().getId();
                    break Label_0139;
                }
                case 1: {
                    break;
                }
            }
            checkedRadioButtonId = this.getWifiNetworkRadio().getId();
        }
        this.getNetworkGroup().check(checkedRadioButtonId);
    }

    public final ViewGroup getRootView() {
        if (this.rootView == null) {
            int n;
            // Both branches inflate into the same fields, so a widget id missing from either
            // layout makes findViewById return null and the getter's next call throw.
            if (WindowUtils.isTablet(this.mContext)) {
                n = R.layout.documents_qing_setting;
            }
            else {
                n = R.layout.phone_documents_qing_setting;
            }
            // Inflated without a parent, so match-parent layout params (-1, -1) are set here. The
            // tablet and phone layouts must share the same view ids.
            this.rootView = (ViewGroup)LayoutInflater.from(this.mContext).inflate(n, null);
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this.rootView;
    }

    /**
     * The layout sends onNetworkChanged only 0 or 1, and onCacheSizeChanged only a value taken
     * from trafficValueByLabel.
     */
    public interface RoamingSettingActions
    {
        void onBack();

        void onCacheSizeChanged(final long p0);

        void onClearCache();

        void onLogout();

        void onNetworkChanged(final int p0);

        void onRoamingToggled(final boolean p0);
    }
}
