/*
 * Builds a vertical page that stacks a details view over a dash panel, and binds both to one file
 * path at a time. bindFile hands the path to the details view, then creates the action panel on
 * first use or rebinds it afterwards, copies the static shortId and the back listener into it, and
 * installs its current view as the dash bar. ShareSection registers a share item on that dash
 * panel. The item builds the grid of share choices each time it is shown, and one listener maps
 * the chosen item's string id to an event dispatched with the file path.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;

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
    /**
     * Read by every bindFile call, so it must be set before binding; a change made later reaches
     * the action panel only at the next bindFile.
     */
    public DocInfoView.BackListener backListener;
    public final DashPanel dashPanel;
    /** The details view; refreshView fits its thumbnail to a new orientation. */
    public final DocumentInfoView layoutHelper;
    public final View contentView;
    /**
     * Null until the first bindFile, then reused for every later path.
     */
    private FileInfoPanel actions;

    public DocInfoPanel(Context context) {
        this.layoutHelper = new DocumentInfoView(context);
        this.dashPanel = new DashPanel(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The page fills its tab over its own background, as the details above do.
        content.setBackgroundResource(R.color.phone_outter_bg);
        // Added in this order so the details view sits above the dash panel in the vertical
        // layout.
        content.addView(this.layoutHelper.getView());
        content.addView(this.dashPanel);
        this.contentView = content;
    }

    /** Shows the details and actions of the file at path. */
    public final void bindFile(String path) {
        this.layoutHelper.setData(path);
        this.layoutHelper.bindData();
        // The first call builds the action panel around the path; later calls keep that instance
        // and pass the new path to its bindData, so one FileInfoPanel serves every file the page
        // shows.
        if (this.actions == null) {
            this.actions = new FileInfoPanel(this.contentView.getContext(), this.dashPanel, path);
        } else {
            this.actions.bindData(path);
        }
        // Assigned on every bind, not only at creation, so a reused action panel sees the current
        // shortId and backListener.
        this.actions.locationType = shortId;
        this.actions.backListener = this.backListener;
        // Read after the create or rebind above, so the dash bar gets the view the action panel
        // holds for this path.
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
            // The item keeps a reference to this section, from which it reaches the context, the
            // dash panel and the path.
            dashPanel.addItem(shareLayout, new ShareGridItem(this));
        }

        static final class ShareGridItem implements DashPanel.DashItem {
            final DocInfoPanel.ShareSection section;

            ShareGridItem(DocInfoPanel.ShareSection section) {
                this.section = section;
            }

            @Override
            public final View getView() {
                // A new grid and a single listener are made on every getView call; every menu item
                // shares that listener, which tells choices apart by item id.
                TextImageGrid grid = new TextImageGrid(section.mContext);
                ShareChoiceListener listener = new ShareChoiceListener(this);
                ArrayList<MenuItem> items = new ArrayList<MenuItem>();

                // 发送邮件
                items.add(new MenuItem(R.string.documentmanager_sendEmail, R.drawable.phone_documents_icon_sendemail, listener));

                // 云存储（如果允许）
                if (FeatureChecker.getInstance().isCloudStorageAllowed()) {
                    // Items are added in a fixed order: e-mail, cloud storage, cloud clip, shared
                    // play, more; only e-mail and more are added unconditionally.
                    items.add(new MenuItem(R.string.documentmanager_phone_send_storage, R.drawable.phone_documents_icon_sendtocloudstorage, listener));
                }

                // 剪切到云端（如果有效）
                CloudClipManager.getInstance();
                if (CloudClipManager.isValid()) {
                    items.add(new MenuItem(R.string.public_clip_clip_2_cloud, R.drawable.phone_public_send_clip, listener));
                }

                // 分享播放（如果文件支持且功能允许）
                if (OfficeApp.getInstance().isSharePlaySupported(section.filePath) && FeatureChecker.isSharePlayEnabled()) {
                    items.add(new MenuItem(R.string.ppt_sharedplay, R.drawable.phone_public_share_play, listener));
                }

                // 更多
                items.add(new MenuItem(R.string.documentmanager_more, R.drawable.phone_documents_icon_shareother, listener));

                grid.setViews(items);
                PublicToolbarPanel toolbarPanel = new PublicToolbarPanel(section.mContext, R.string.public_share, grid);
                toolbarPanel.setPadding(0, 0, 0, 0);
                // The hide icon shows; clicking its root hides the dash
                // panel.
                toolbarPanel.getHideIcon().setVisibility(View.VISIBLE);
                toolbarPanel.getHideIconRoot().setOnClickListener(new HideClickListener(this));

                return toolbarPanel.rootView;
            }

            @Override
            public final void onItemClick(View v) {
                OfficeApp.getInstance().logEvent("public_fileinfo_send_more");
                section.dashPanel.setLayerMode(false);
            }

            /**
             * The share grid's click listener. Each choice hides the dash panel and dispatches its event with
             * the file path; cloud storage dispatches only once the panel is hidden.
             */
            static final class ShareChoiceListener implements MenuItem.OnItemClickListener {
                final ShareGridItem item;

                ShareChoiceListener(ShareGridItem item) {
                    this.item = item;
                }

                @Override
                public final void onItemClick(View v, MenuItem menuItem) {
                    DocInfoPanel.ShareSection section = item.section;
                    // Runs before the switch for every choice, so even an id matching no case
                    // still hides the panel.
                    section.dashPanel.hideIfShowing();
                    Object[] params = new Object[]{section.filePath};
                    // The item id is the string resource id passed to MenuItem in getView, so each
                    // case must use the same resource as the item it handles.
                    switch (menuItem.getItemId()) {
                        case R.string.documentmanager_sendEmail:
                            EventCenter.getInstance().dispatch(null, EventId.send_mail, params);
                            break;
                        case R.string.ppt_sharedplay:
                            EventCenter.getInstance().dispatch(null, EventId.share_play, params);
                            break;
                        case R.string.documentmanager_phone_send_storage:
                            // Unlike the other choices, this one does not dispatch here: the
                            // dispatch goes into an EventDispatchTask given to hideWithCallback,
                            // and its params carry two values, the path and a Runnable that calls
                            // goBack on ViewSwitcher, where the other events carry only the path.
                            section.dashPanel.hideWithCallback(true, new EventDispatchTask(section,
                                    EventId.send_cloudstorage, new Object[]{section.filePath, new Runnable() {
                                        public final void run() {
                                            ViewSwitcher.getInstance().goBack();
                                        }
                                    }}));
                            break;
                        case R.string.public_clip_clip_2_cloud:
                            EventCenter.getInstance().dispatch(null, EventId.share_cloudClip, params);
                            break;
                        case R.string.documentmanager_more:
                            EventCenter.getInstance().dispatch(null, EventId.share_other, params);
                            break;
                        default:
                            break;
                    }
                }
            }

            static final class HideClickListener implements View.OnClickListener {
                final ShareGridItem item;

                HideClickListener(ShareGridItem item) {
                    this.item = item;
                }

                @Override
                public final void onClick(View v) {
                    // A null callback hides the panel with no task to run afterwards.
                    item.section.dashPanel.hideWithCallback(true, null);
                }
            }
        }

        /**
         * Holds an event id and a params array fixed at construction and dispatches them through
         * EventCenter, with a null first argument, when run.
         */
        static final class EventDispatchTask implements Runnable {
            final DocInfoPanel.ShareSection section;
            final EventId eventId;
            final Object[] params;

            EventDispatchTask(DocInfoPanel.ShareSection section, EventId eventId, Object[] params) {
                this.section = section;
                this.eventId = eventId;
                this.params = params;
            }

            @Override
            public final void run() {
                EventCenter.getInstance().dispatch(null, eventId, params);
            }
        }
    }
}
