package cn.norvavio.moffice.documentmanager.phone.moreopts.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

/**
 * The banner that leads to document roaming: it invites the user in while signed out and opens
 * the roaming settings once signed in.
 */
public class RoamingBanner extends TextView {

    public RoamingBanner(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setData(false);
    }

    public void setData(boolean loggedIn) {
        setText(loggedIn ? R.string.documentmanager_phone_myoffice_roaming_document_setting
                : R.string.documentmanager_qing_documentroam);
    }
}
