package unnamed;

import cn.norvavio.moffice_eng.R;

/**
 * The share options, by index: 0 text, 1 another app, 2 picture, 3 file, 4 mail, 5 SMS. reload()
 * shows the app option only while an app takes the picture and the text, and SMS while an SMS app
 * takes text.
 */
public final class ShareItemsProvider {
    private static final int[] TITLES = { R.string.writer_share_text, R.string.public_share_to, R.string.writer_picture,
            R.string.public_file, R.string.documentmanager_sendEmail, R.string.writer_share_sms };
    private static final int[] ICONS = { R.drawable.phone_public_send_clip, R.drawable.phone_documents_icon_shareother,
            R.drawable.public_ribbonicon_share, R.drawable.phone_public_send_document,
            R.drawable.phone_documents_icon_sendemail, R.drawable.phone_public_send_sms_text };
    private final ShareTargetManager targets;
    private final boolean[] visible = new boolean[TITLES.length];

    public ShareItemsProvider(ShareTargetManager targets) {
        this.targets = targets;
        reload();
    }

    public final void reload() {
        for (int i = 0; i < visible.length; i++) {
            visible[i] = true;
        }
        visible[1] = !targets.getImageShareTargets().isEmpty();
        visible[5] = !targets.getTextShareTargets().isEmpty();
    }

    public final int getItemCount() {
        return TITLES.length;
    }

    public final boolean isItemVisible(int index) {
        return visible[index];
    }

    public final int getItemIcon(int index) {
        return ICONS[index];
    }

    public final int getItemTitle(int index) {
        return TITLES[index];
    }
}
