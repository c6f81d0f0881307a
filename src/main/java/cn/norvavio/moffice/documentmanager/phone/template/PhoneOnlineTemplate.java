package cn.norvavio.moffice.documentmanager.phone.template;

import android.content.Context;

import cn.norvavio.moffice.documentmanager.template.online.OnlineTemplate;

/**
 * The online templates page on phones, which loads its groups when it is first shown and again
 * when the page asks for a refresh.
 */
public class PhoneOnlineTemplate extends OnlineTemplate {
    private boolean shown;

    public PhoneOnlineTemplate(Context context) {
        super(context);
    }

    public void refreshIfNeeded(boolean needed) {
        if (needed || !shown) {
            shown = true;
            reload();
        }
    }
}
