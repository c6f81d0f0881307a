/*
 * Builds the action strip shown for one file in a dash panel and wires each button to an
 * EventCenter event. bindData reads what the caller passes: a path, a history path pair or a
 * roaming record. It sets fileType, filePath and pathValid, then picks one of three layouts and
 * registers its buttons on dashPanel as DashItem objects. Local files get play, star, share and a
 * more sheet; history entries whose file is gone get star and clear; roaming records get star,
 * share and delete through the Roaming* classes. Those helper classes read and write this panel's
 * package fields, so the panel is their shared state.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class FileInfoPanel {
    /**
     * Used for inflation, resources and the share sheets; set once in the constructor.
     */
    Context mContext = null;
    private LayoutInflater inflater = null;
    /**
     * Panel the action buttons are registered on. It also hosts the delayed runnables and hides or
     * shows the sheets.
     */
    DashPanel dashPanel = null;
    /**
     * Buttons registered by the last bind. bindData clears it first, and the branch it takes
     * refills it.
     */
    private List<View> actionViews = null;
    /**
     * Recomputed only when a path is bound. A roaming bind leaves the earlier value in place.
     */
    boolean pathValid = true;
    /**
     * True when the bound path is a slide file; only then is the play button shown.
     */
    private boolean pptPlayable = false;
    /**
     * Path that every local and history action dispatches. A roaming share replaces it with the
     * path its handler returns, if that path exists.
     */
    String filePath = null;
    /**
     * Chooses the layout in bindData. unknown_type means a plain local path and gets the local
     * file view.
     */
    private CloudFileType fileType = CloudFileType.unknown_type;
    /**
     * The list the panel was opened from, whose view refreshes after a delete or copy; the folder
     * page sets its own.
     */
    ShortcutId locationType = ShortcutId.shortID_defaulthistory;
    /**
     * The folder page's way back to its list (its info panel is a tab of its own); null on the
     * history page, whose view switcher goes back.
     */
    DocInfoView.BackListener backListener = null;
    /**
     * Root view built by the last bindData, for the caller to show.
     */
    public View currentView = null;
    /**
     * Record for the roaming layout. RoamingStarCallback replaces it with the record the star
     * handler returns.
     */
    RoamingRecord roamingFile = null;
    /**
     * Each layout is inflated once and reused on later binds of the same kind; only its labels,
     * enabled states and handlers are set again.
     */
    private View localFileView = null;
    private View roamingFileView = null;
    private View cloudHistoryView = null;
    /**
     * Time of the last accepted tap in the more sheet; also stamped when that sheet opens.
     */
    long lastClickTime = 0L;
    private BackgroundTask2<Object, Void, RoamingRecord> loadTask = null;

    /**
     * actionViews must exist before bindData runs, because bindData clears it. The data is bound
     * at once, so currentView is ready when the constructor returns.
     */
    public FileInfoPanel(Context context, DashPanel preDashPanel,
                         Object... datas) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        dashPanel = preDashPanel;
        actionViews = new LinkedList<>();
        bindData(datas);
    }

    /**
     * Builds the local file strip: play (slides only), star, share and more. The star label comes
     * from an is_star query, and the share and more sheets are built by their items' getView.
     */
    private View createLocalFileView() {
        if (localFileView == null) {
            localFileView = inflater.inflate(R.layout.phone_documents_infos_local_file_dashpanel,
                    new LinearLayout(mContext), false);//xml文件放的位置
        }
        final View pptPlayLayout = localFileView.findViewById(R.id.ppt_play_layout);
        final View addStarLayout = localFileView.findViewById(R.id.addStar_layout);
        final ImageView starIcon = (ImageView) localFileView.findViewById(R.id.star_imageview);
        final TextView starText = (TextView) localFileView.findViewById(R.id.star_textview);
        final View shareLayout = localFileView.findViewById(R.id.share_layout);
        final View moreOptLayout = localFileView.findViewById(R.id.more_opt_layout);
        Drawable starOffDrawable = mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_quited);
        Drawable starOnDrawable = mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_added);
        // Read-only or isJpPublicHotel disables star and share; a missing file disables play and
        // share; isShareDisabled disables share alone. Each check only disables, so one true
        // condition is enough.
        if (FeatureChecker.isReadOnly() || FeatureChecker.getInstance().isJpPublicHotel()) {
            addStarLayout.setEnabled(false);
            shareLayout.setEnabled(false);
        }
        if (!pathValid) {
            pptPlayLayout.setEnabled(false);
            shareLayout.setEnabled(false);
        }

        if (FeatureChecker.getInstance().isShareDisabled()){
            shareLayout.setEnabled(false);
        }

        // The play item is registered only for slides. For other files the row is hidden and left
        // out of actionViews.
        if (pptPlayable) {
            pptPlayLayout.setVisibility(View.VISIBLE);
            dashPanel.addItem(pptPlayLayout, new DashPanel.DashItem() {

                @Override
                public View getView() {
                    return null;
                }

                @Override
                public void onItemClick(View v) {
                    EventCenter.getInstance().dispatch(
                            null,
                            EventId.ppt_play,
                            filePath);
                }
            });
            actionViews.add(pptPlayLayout);
        } else {
            pptPlayLayout.setVisibility(View.GONE);
        }

        // The handler writes the answer into this slot. The label shows the action the next tap
        // will take.
        final Boolean[] b1 = {null};
        EventCenter.getInstance().dispatch(
                b1,
                EventId.is_star,
                filePath);
        if (b1[0]) {//添加后的样式
            starText.setText(mContext.getResources().getString(
                    R.string.documentmanager_phone_removestar));
            starIcon.setImageDrawable(starOnDrawable);
        } else {//未添加收藏的样式
            starText.setText(mContext.getResources().getString(
                    R.string.documentmanager_phone_addstar));
            starIcon.setImageDrawable(starOffDrawable);
        }

        DashPanel.DashItem starItem = new DashPanel.DashItem() {
            @Override
            public View getView() {
                return null;
            }

            @Override
            public void onItemClick(View v) {
                // Re-queries is_star on each tap instead of trusting the label, so a star changed
                // elsewhere is still toggled the right way.
                final Boolean[] result = {null};
                EventCenter.getInstance().dispatch(
                        result,
                        EventId.is_star,
                        filePath);
                // Removal flips the UI unconditionally; adding flips it only when the add_star
                // handler reports true. Each path records its own page view.
                if (result[0]) {
                    EventCenter.getInstance().dispatch(null,
                            EventId.remove_star, filePath,
                            false);
                    starText.setText(mContext.getResources().getString(
                            R.string.documentmanager_phone_addstar));
                    starIcon.setImageDrawable(starOffDrawable);
                    OfficeApp.getInstance().trackPageViewNamed("public_removestar");
                } else {
                    final Boolean[] addStarRes = {null};
                    EventCenter.getInstance().dispatch(addStarRes,
                            EventId.add_star, filePath,
                            false);
                    if (addStarRes[0]) {
                        starText.setText(mContext.getResources().getString(
                                R.string.documentmanager_phone_removestar));
                        starIcon.setImageDrawable(starOnDrawable);
                        OfficeApp.getInstance().trackPageViewNamed("public_addstar");
                    }
                }
            }
        };

        actionViews.add(addStarLayout);
        dashPanel.addItem(addStarLayout, starItem);

        // Share sheet. getView builds a fresh grid of send targets each time it is called;
        // onItemClick only records the page view and turns layer mode off.
        DashPanel.DashItem shareItem = new DashPanel.DashItem() {
            @Override
            public View getView() {
                final TextImageGrid grid = new TextImageGrid(mContext);
                MenuItem.OnItemClickListener l = new MenuItem.OnItemClickListener() {

                    @Override
                    public void onItemClick(View v, final MenuItem item) {
                        dashPanel.hideIfShowing();
                        // Items are told apart by their label resource id, which is the first id
                        // given to each MenuItem below.
                        switch (item.getItemId()) {
                            case R.string.documentmanager_sendEmail: {
                                EventCenter.getInstance().dispatch(
                                        null,
                                        EventId.send_mail,
                                        new Object[]{filePath});
                                break;
                            }
                            case R.string.ppt_sharedplay: {
                                EventCenter.getInstance().dispatch(
                                        null,
                                        EventId.share_play,
                                        new Object[]{filePath});
                                break;
                            }
                            case R.string.documentmanager_phone_send_storage: {
                                // Cloud storage is sent as the hide callback. Along with the path,
                                // the handler receives a Runnable that goes back through the view
                                // switcher.
                                dashPanel.hideWithCallback(true, new DispatchRunnable(FileInfoPanel.this, EventId.send_cloudstorage
                                        , new Object[]{filePath, new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewSwitcher.getInstance().goBack();
                                    }
                                }}));
                                break;
                            }
                            case R.string.public_clip_clip_2_cloud: {
                                EventCenter
                                        .getInstance()
                                        .dispatch(
                                                null,
                                                EventId.share_cloudClip,
                                                new Object[]{filePath});
                                break;
                            }
                            case R.string.documentmanager_more: {
                                EventCenter.getInstance().dispatch(
                                        null,
                                        EventId.share_other,
                                        new Object[]{filePath});
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                };

                // Menu order: email, cloud storage if allowed, cloud clip if valid, shared play
                // for slides when enabled, then more. Example: a text file with storage allowed
                // and clip invalid shows email, storage, more.
                List<MenuItem> menuList = new ArrayList<MenuItem>();
                menuList.add(new MenuItem(
                        R.string.documentmanager_sendEmail,
                        R.drawable.phone_documents_icon_sendemail, l));
                if (FeatureChecker.getInstance().isCloudStorageAllowed()) {
                    menuList.add(new MenuItem(
                            R.string.documentmanager_phone_send_storage,
                            R.drawable.phone_documents_icon_sendtocloudstorage, l));
                }
                // The clip manager is made, reading the channel, before isValid is asked.
                CloudClipManager.getInstance();
                if (CloudClipManager.isValid()) {
                    menuList.add(new MenuItem(
                            R.string.public_clip_clip_2_cloud,
                            R.drawable.phone_public_send_clip, l));
                }
                if (OfficeApp.getInstance().isSlide(filePath) && FeatureChecker.isSharePlayEnabled()) {
                    menuList.add(new MenuItem(R.string.ppt_sharedplay,
                            R.drawable.phone_public_share_play, l));
                }
                menuList.add(new MenuItem(R.string.documentmanager_more,
                        R.drawable.phone_documents_icon_shareother, l));
                grid.setViews(menuList);
                final PublicToolbarPanel toolbarPanel = new PublicToolbarPanel(
                        mContext, R.string.public_share, grid);
                toolbarPanel.setPadding(0, 0, 0, 0);
                toolbarPanel.getHideIcon().setVisibility(View.VISIBLE);
                // The hide icon closes the sheet with no follow-up callback.
                toolbarPanel.getHideIconRoot().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dashPanel.hideWithCallback(true, null);
                            }
                        });
                return toolbarPanel.rootView;
            }

            @Override
            public void onItemClick(View v) {
                OfficeApp.getInstance().trackPageViewNamed("public_fileinfo_send_more");
                dashPanel.setLayerMode(false);
            }
        };
        actionViews.add(shareLayout);
        dashPanel.addItem(shareLayout, shareItem);

        // Builds the delete-record, delete-file and copy-file sheet.
        DashPanel.DashItem moreOptItem = new DashPanel.DashItem() {

            @Override
            public View getView() {
                final TextImageGrid grid = new TextImageGrid(mContext);
                MenuItem.OnItemClickListener l = new MenuItem.OnItemClickListener() {

                    @Override
                    public void onItemClick(View v, final MenuItem item) {
                        // ignore taps that come within 500 ms of the previous one
                        long cur = System.currentTimeMillis();
                        long minus = cur - lastClickTime;
                        // Example: the sheet opens at t=1000 ms and stamps lastClickTime. A tap at
                        // 1300 gives 300 and is dropped. A tap at 1600 gives 600, so it runs and
                        // moves lastClickTime to 1600. Because of abs, a clock reading up to 499
                        // ms earlier is also dropped.
                        final boolean isClick = Math.abs(minus) < 500 ? false
                                : true;
                        if (isClick) {
                            lastClickTime = cur;
                            dashPanel.hideIfShowing();
                            switch (item.getItemId()

                            ) {

                                // Each action first leaves the panel, then dispatches 400 ms later
                                // on the grid's handler. Delete-record and delete-file also
                                // refresh the current view; copy does not.
                                case R.string.documentmanager_deleteRecord: {
                                    goBack();
                                    grid.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventCenter
                                                    .getInstance()
                                                    .dispatch(
                                                            null,
                                                            EventId.delete_record,
                                                            filePath);
                                            if (ViewSwitcher.getInstance() != null) {
                                                ViewSwitcher.getInstance().refreshCurrent();
                                            }
                                        }
                                    }, 400);
                                    break;
                                }
                                case R.string.documentmanager_deleteDocument: {
                                    goBack();
                                    grid.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Unlike delete_record, delete_file receives
                                            // locationType and the dash panel as extra arguments.
                                            EventCenter
                                                    .getInstance()
                                                    .dispatch(
                                                            null,
                                                            EventId.delete_file,
                                                            filePath,
                                                            locationType,
                                                            dashPanel);
                                            if (ViewSwitcher.getInstance() != null) {
                                                ViewSwitcher.getInstance().refreshCurrent();
                                            }
                                        }
                                    }, 400);
                                    break;
                                }
                                case R.string.documentmanager_copyDocument: {
                                    goBack();
                                    grid.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Copy receives locationType but not the dash panel.
                                            EventCenter
                                                    .getInstance()
                                                    .dispatch(
                                                            null,
                                                            EventId.copy_file,
                                                            filePath,
                                                            locationType);
                                        }
                                    }, 400);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                };

                // All three items are always listed; the checks below only disable them.
                List<MenuItem> menuList = new ArrayList<MenuItem>();
                menuList.add(new MenuItem(
                        R.string.documentmanager_deleteRecord,
                        R.drawable.phone_documents_icon_deleterecrod, l));
                menuList.add(new MenuItem(
                        R.string.documentmanager_deleteDocument,
                        R.drawable.phone_documents_icon_deletefile, l));
                menuList.add(new MenuItem(
                        R.string.documentmanager_copyDocument,
                        R.drawable.phone_documents_icon_copyfile, l));
                grid.setViews(menuList);
                // Grid items are found by their icon's drawable id. A missing file or
                // isJpPublicHotel disables both deletes, and read-only disables only file
                // deletion. Copy stays enabled in every case.
                if (!pathValid || FeatureChecker.getInstance().isJpPublicHotel()) {
                    grid.findViewById(R.drawable.phone_documents_icon_deleterecrod).setEnabled(false);
                    grid.findViewById(R.drawable.phone_documents_icon_deletefile).setEnabled(false);
                }
                if (FeatureChecker.isReadOnly()) {
                    grid.findViewById(R.drawable.phone_documents_icon_deletefile).setEnabled(false);
                }
                final PublicToolbarPanel toolbarPanel = new PublicToolbarPanel(
                        mContext, R.string.public_moreColor, grid);
                toolbarPanel.setPadding(0, 0, 0, 0);
                toolbarPanel.getHideIcon().setVisibility(View.VISIBLE);
                toolbarPanel.getHideIconRoot().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dashPanel.hideWithCallback(true, null);
                            }
                        });
                return toolbarPanel.rootView;
            }

            @Override
            public void onItemClick(View v) {
                // Stamping the time here makes the debounce count from the moment the sheet opens,
                // so a menu tap within 500 ms of opening is ignored.
                lastClickTime = System.currentTimeMillis();
                dashPanel.setLayerMode(false);
            }
        };
        dashPanel.addItem(moreOptLayout, moreOptItem);
        actionViews.add(moreOptLayout);
        return localFileView;
    }

    /** Leaves the panel for the list it was opened from. */
    private void goBack() {
        if (backListener != null) {
            backListener.onBack();
        } else {
            ViewSwitcher.getInstance().goBack();
        }
    }

    /**
     * With null or no arguments, the previous fileType, filePath and record are kept and the view
     * is rebuilt from them.
     */
    public final void bindData(Object... objs) {
        if (objs != null && objs.length != 0) {
            // Any non-empty argument list resets the type first. An unrecognised single object, or
            // three or more arguments, therefore fall back to the local view with the old
            // filePath.
            fileType = CloudFileType.unknown_type;
            if (objs.length == 1) {
                // A roaming record sets only roamingFile; filePath and pathValid keep their
                // earlier values.
                if (objs[0] instanceof RoamingRecord) {
                    fileType = CloudFileType.roaming_file;
                    roamingFile = (RoamingRecord) objs[0];
                } else if (objs[0] instanceof String) {
                    String currentFilePath = (String) objs[0];
                    fileType = CloudFileType.unknown_type;
                    filePath = currentFilePath;
                    pathValid = FileUtils.exists(filePath);
                    pptPlayable = OfficeApp
                            .getInstance()
                            .isSlide(filePath);
                }
            } else if (objs.length == 2) {
                // A pair means a history entry. The first element is an encoded path, decoded
                // before the existence check; the second element is not read.
                String currentFilePath = (String) objs[0];
                fileType = CloudFileType.cloud_history_file;
                filePath = HistoryPathCodec
                        .decode(currentFilePath);
                pathValid = FileUtils.exists(filePath);
                pptPlayable = OfficeApp.getInstance()
                        .isSlide(filePath);
            }
        }

        CloudFileType type = fileType;
        // Cleared before any branch, so the list holds only the buttons of the layout built now.
        actionViews.clear();
        switch (type) {
            case cloud_history_file: {
                // A history entry whose file still exists gets the full local strip. Only a
                // missing file gets the reduced star and clear layout.
                if (!pathValid) {
                    if (cloudHistoryView == null) {
                        cloudHistoryView = inflater
                                .inflate(R.layout.phone_documents_infos_cloud_history_file_dashpanel,
                                        new LinearLayout(mContext), false);
                    }
                    final View addStar = cloudHistoryView.findViewById(R.id.add_star);
                    final View clearRecord = cloudHistoryView.findViewById(R.id.clear_record);
                    final ImageView starIcon = (ImageView) cloudHistoryView
                            .findViewById(R.id.star_imageview);
                    final TextView starText = (TextView) cloudHistoryView
                            .findViewById(R.id.star_textview);
                    final Drawable starOffSrc = mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_quited);
                    final Drawable starOnSrc = mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_added);
                    // Read-only or isJpPublicHotel disables both buttons.
                    if (FeatureChecker.isReadOnly() || FeatureChecker.getInstance().isJpPublicHotel()) {
                        addStar.setEnabled(false);
                        clearRecord.setEnabled(false);
                    }
                    final Boolean[] isStar = {null};
                    EventCenter
                            .getInstance().dispatch(isStar,
                            EventId.is_star, filePath);
                    // The label shows the next tap's action, and a page view is recorded for
                    // whichever state is shown.
                    if (isStar[0]) {
                        starText.setText(mContext.getResources().getString(
                                R.string.documentmanager_phone_removestar));
                        starIcon.setImageDrawable(starOnSrc);
                        OfficeApp.getInstance().trackPageViewNamed("public_addstar");
                    } else {
                        starText.setText(mContext.getResources().getString(
                                R.string.documentmanager_phone_addstar));
                        starIcon.setImageDrawable(starOffSrc);
                        OfficeApp.getInstance().trackPageViewNamed("public_removestar");
                    }

                    // The label and icon views are handed over so the item can flip them on tap.
                    DashPanel.DashItem addStarItem = new CloudHistoryStarItem(this, starText, starIcon, starOffSrc, starOnSrc);
                    dashPanel.addItem(addStar, addStarItem);
                    actionViews.add(addStar);

                    DashPanel.DashItem clearRecordItem = new CloudHistoryClearListener(this);

                    dashPanel.addItem(clearRecord, clearRecordItem);
                    actionViews.add(clearRecord);
                    currentView = cloudHistoryView;
                } else {
                    currentView = createLocalFileView();
                }
                break;
            }
            case roaming_file: {
                if (roamingFileView == null) {
                    roamingFileView = inflater.inflate(R.layout.phone_documents_infos_roaming_file_dashpanel,
                            new LinearLayout(mContext), false);
                }
                final View starLayout = roamingFileView
                        .findViewById(R.id.addStar_layout);
                final ImageView starIcon = (ImageView) roamingFileView
                        .findViewById(R.id.star_imageview);
                final TextView starText = (TextView) roamingFileView
                        .findViewById(R.id.star_textview);

                final View shareLayout = roamingFileView.findViewById(R.id.share_layout);
                final View deleteLayout = roamingFileView.findViewById(R.id.clear_record);

                final Drawable starOffDrawable = mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_quited);
                final Drawable starOnDrawable = mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_added);
                // Read-only or isJpPublicHotel disables all three buttons; isShareDisabled
                // disables share alone.
                if (FeatureChecker.isReadOnly() || FeatureChecker.getInstance().isJpPublicHotel()) {
                    starLayout.setEnabled(false);
                    shareLayout.setEnabled(false);
                    deleteLayout.setEnabled(false);
                }

                if (FeatureChecker.getInstance().isShareDisabled()){
                    shareLayout.setEnabled(false);
                }

                // A positive starredTime means starred. With no record, the button shows 'add
                // star'.
                final boolean isStar = roamingFile != null ? roamingFile.starredTime > 0L : false;
                if (isStar) {
                    starText.setText(mContext.getResources().getString(
                            R.string.documentmanager_phone_removestar));
                    starIcon.setImageDrawable(starOnDrawable);
                    OfficeApp.getInstance().trackPageViewNamed("public_addstar");
                } else {
                    starText.setText(mContext.getResources().getString(
                            R.string.documentmanager_phone_addstar));
                    starIcon.setImageDrawable(starOffDrawable);
                    OfficeApp.getInstance().trackPageViewNamed("public_removestar");
                }
                // Star, share and delete are handled by the Roaming* item classes, which read
                // roamingFile from this panel at tap time.
                DashPanel.DashItem starItem = new RoamingStarItem(this, starLayout);
                actionViews.add(starLayout);
                dashPanel.addItem(starLayout, starItem);
                DashPanel.DashItem shareItem = new RoamingShareItem(this);
                actionViews.add(shareLayout);
                dashPanel.addItem(shareLayout, shareItem);
                DashPanel.DashItem deleteItem = new RoamingDeleteItem(this);
                dashPanel.addItem(deleteLayout, deleteItem);
                actionViews.add(deleteLayout);
                currentView = roamingFileView;
                break;
            }
            // unknown_type, meaning a plain path or an unrecognised argument, uses the local file
            // strip.
            default: {
                currentView = createLocalFileView();
                break;
            }
        }
    }
}
