package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;

/**
 * The file-info page's content: the document's details above a dash panel with the file's
 * actions (play, star, share, more).
 */
public final class DocInfoPanel {
    /**
     * The shortcut that opened the page. Shared by all panels, since the details view reads it
     * statically.
     */
    public static ShortcutId shortId;
    public DocInfoView.BackListener backListener;
    public final DashPanel dashPanel;
    /** The details view; refreshView fits its thumbnail to a new orientation. */
    public final DocumentInfoView layoutHelper;
    public final View contentView;
    private FileInfoPanel actions;

    public DocInfoPanel(Context context) {
        this.layoutHelper = new DocumentInfoView(context);
        this.dashPanel = new DashPanel(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The page fills its tab over its own background, as the details above do.
        content.setBackgroundResource(R.color.phone_outter_bg);
        content.addView(this.layoutHelper.getView());
        content.addView(this.dashPanel);
        this.contentView = content;
    }

    /** Shows the details and actions of the file at path. */
    public final void bindFile(String path) {
        this.layoutHelper.setData(path);
        this.layoutHelper.bindData();
        if (this.actions == null) {
            this.actions = new FileInfoPanel(this.contentView.getContext(), this.dashPanel, path);
        } else {
            this.actions.bindData(path);
        }
        this.actions.locationType = shortId;
        this.actions.backListener = this.backListener;
        this.dashPanel.setDashBar(this.actions.currentView);
    }

    /** The share sheet of a file's dash panel: e-mail, cloud storage, cloud clip, shared play, more. */
    static final class ShareSection {
        final Context mContext;
        final DashPanel dashPanel;
        final String filePath;

        ShareSection(Context context, DashPanel dashPanel, String filePath) {
            this.mContext = context;
            this.dashPanel = dashPanel;
            this.filePath = filePath;
        }

        /** Tapping shareLayout opens the sheet. */
        void addTo(View shareLayout) {
            dashPanel.addItem(shareLayout, new DocInfoPanel$ShareSection$2(this));
        }
    }
}
