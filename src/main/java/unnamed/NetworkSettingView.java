/*
 * Builds the view where the user chooses whether online templates load over Wi-Fi only or over any
 * network. The choice is stored as a flag in the app state store: 0 for Wi-Fi only, 1 for any
 * network. The view reads the flag to preselect a button and writes it back when the selection
 * changes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class NetworkSettingView {

    public interface NetworkSettingListener {
        void onSettingChanged(boolean changed);
    }

    /**
     * Turns a radio button choice into the stored flag and tells the caller's listener.
     */
    static class NetworkCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        final RadioButton anynetBtn;
        final NetworkSettingListener listener;
        final RadioButton onlywifiBtn;

        NetworkCheckedChangeListener(RadioButton radioButton, RadioButton radioButton2, NetworkSettingListener networkSettingListener) {
            this.onlywifiBtn = radioButton;
            this.anynetBtn = radioButton2;
            this.listener = networkSettingListener;
        }

        @Override
        public final void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == this.onlywifiBtn.getId()) {
                // Flag 0 means Wi-Fi only; createNetworkSettingView maps it back to this button.
                OfficeApp.getInstance().getAppStateStore().setOnlineTemplateSettingFlag(0);
            } else if (checkedId == this.anynetBtn.getId()) {
                OfficeApp.getInstance().getAppStateStore().setOnlineTemplateSettingFlag(1);
            }
            if (this.listener != null) {
                // Always reports true, whichever button was picked, including a pick the code does
                // not recognize.
                this.listener.onSettingChanged(true);
            }
        }
    }

    public static View createNetworkSettingView(Context context, NetworkSettingListener listener) {
        FrameLayout settingRoot = new FrameLayout(context);
        // Inflated with a temporary FrameLayout as parent only so the layout's parameters are
        // resolved; the view is not attached to it.
        View view = LayoutInflater.from(context).inflate(R.layout.documents_history_template_network_setting_view, settingRoot, false);
        RadioButton onlywifiBtn = (RadioButton) view.findViewById(R.id.btn_onlywifi);
        RadioButton anynetBtn = (RadioButton) view.findViewById(R.id.btn_anynet);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        int networkBehavior = OfficeApp.getInstance().getAppStateStore().getOnlineTemplateSettingFlag();
        // The stored flag is swapped for the matching button id. Any other value is passed to
        // check() unchanged.
        if (networkBehavior == 0) {
            networkBehavior = onlywifiBtn.getId();
        } else if (networkBehavior == 1) {
            networkBehavior = anynetBtn.getId();
        }
        radioGroup.check(networkBehavior);
        // The listener is set after the initial check(), so preselecting a button does not write
        // the flag or notify the caller.
        radioGroup.setOnCheckedChangeListener(new NetworkCheckedChangeListener(onlywifiBtn, anynetBtn, listener));
        return view;
    }
}
