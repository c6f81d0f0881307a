/*
 * Builds one page of a tabbed pager: rows for roaming, shared play, history, rating, like,
 * recommendation and settings, plus a list of office tools and an auto-scrolling image banner. The
 * constructor inflates the layout, binds views through find, applies visibility rules and fills
 * the tool and banner lists from BannerFileCache via reloadBanners, asking BannerImageLoader to
 * load any image file not yet on disk. Once per process, and only with network and more than 2 MiB
 * free, it asks BannerRequester for fresh lists whose last check is at least a week old;
 * dataListener saves the results and queues their images but leaves the shown lists alone. The
 * panel registers itself as a session listener in the constructor and dispose removes it; onResume
 * reapplies visibility and may show a one-off rating guide dialog.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.banner.ImageBanner;
import cn.norvavio.moffice.documentmanager.phone.moreopts.OfficeTools.OfficeToolList;
import cn.norvavio.moffice.documentmanager.phone.moreopts.banner.RoamingBanner;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

/**
 * Serves as a pager page through getContentView and the three id getters, and as a listener for
 * cloud session changes.
 */
public final class OfficeAssistantPanel implements ExtendedListPagerAdapter.ExtendedPageItem, CloudSessionListener {

    /**
     * Shared by every panel in the process; it is set before the network and storage checks, so a
     * skipped or failed refresh is not retried by panels built later.
     */
    private static boolean sStartupChecked = false;
    Context mContext;
    /**
     * Chooses small rather than large image URLs when results arrive; the constructor sets it from
     * display density, e.g. 320 dpi gives true and 480 dpi gives false.
     */
    private boolean smallIcons;
    /**
     * Time of the last click ClickHandler accepted; starting at construction time means row clicks
     * in the first 200 ms are ignored.
     */
    private long lastClickTime;
    private BannerRequester dataLoader;
    private View contentView;
    private RoamingViews roamingViews;
    private RateViews rateViews;

    /**
     * Two roaming banners exist because reloadBanners puts a second copy of each banner view into
     * the list and one view instance cannot sit in two places in a layout; updateRoamingText keeps
     * both showing the same login state.
     */
    private RoamingBanner roamingBannerPrimary;
    private RoamingBanner roamingBannerSecondary;

    private View toolsLayout;
    private OfficeToolList officeToolList;
    private ImageBanner imageBanner;
    private OfficeToolAdapter toolAdapter;
    private View bannerDivider;

    /**
     * The same list instance is handed to toolAdapter, so clearing and adding here changes what
     * the adapter shows once refreshToolList runs.
     */
    private List<OfficeToolInfo> appItems;
    /**
     * Holds banners whose image is on disk, or the roaming banner, between the two passes of
     * reloadBanners; it is cleared once views have been built.
     */
    private List<BannerItem> bannerItems;
    /**
     * Handed to imageBanner by reference, so edits here take effect when imageBanner.refresh is
     * called. Each image view's tag holds its BannerItem for the click listener.
     */
    private List<View> bannerViews;

    /**
     * Created without a Looper argument, so it posts to the thread that constructed the panel;
     * onSessionChanged uses it to move view updates there.
     */
    private Handler mHandler;
    /**
     * Both API clients are built from the same URL resource and are used only through imageCache,
     * which is asked to load the image paths that reloadBanners and dataListener find missing.
     */
    private OfficeToolApi bannerUrlLoaderA;
    private BannerApi bannerUrlLoaderB;
    private BannerImageLoader imageCache;

    /**
     * True when the rating guide should be offered; it selects the red tab icon in getSubId and
     * triggers the dialog in onResume, which then clears it.
     */
    private boolean gradeGuideDue;
    private ActionHelper actionHelper;

    /**
     * Order matters here: the lists must exist before toolAdapter takes appItems, and find must
     * run before any view field is used, since it creates the view holders and roaming banners.
     */
    public OfficeAssistantPanel(Context context) {
        smallIcons = true;
        lastClickTime = System.currentTimeMillis();
        contentView = null;
        appItems = new ArrayList<OfficeToolInfo>();
        bannerItems = new ArrayList<BannerItem>();
        bannerViews = new ArrayList<View>();

        mHandler = new Handler();

        mContext = context;
        actionHelper = new ActionHelper(mContext);
        dataLoader = new BannerRequester(mContext);
        toolAdapter = new OfficeToolAdapter(mContext, appItems);
        bannerUrlLoaderA = new OfficeToolApi(mContext.getResources()
                .getString(R.string.banner_officetool_url), false);
        bannerUrlLoaderB = new BannerApi(mContext.getResources()
                .getString(R.string.banner_officetool_url), false);
        imageCache = new BannerImageLoader(bannerUrlLoaderA, bannerUrlLoaderB);

        contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.phone_documents_office_assistant, null);
        smallIcons = WindowUtils.getDisplayDensityDpi(mContext) < 480;
        find(contentView);
        officeToolList.setAdapter(toolAdapter);
        // The banner keeps a reference to bannerViews, so the list filled later by reloadBanners
        // or updateBannerVisibility is what it scrolls through, every 5000 ms.
        imageBanner.setBranderList(bannerViews);
        imageBanner.setAutoScrollInterval(5000L);
        officeToolList.setOnItemClickListener(toolClickListener);
        imageBanner.setOnBannerClickListener(bannerClickListener);
        // The listener is attached before any task can be started further down, so results from
        // the startup refresh reach dataListener.
        dataLoader.listener = dataListener;

        // One handler serves all seven rows, routing by view id, and all of them share the same
        // debounce through lastClickTime.
        final ClickHandler handler = new ClickHandler();
        roamingViews.roamingLayout.setOnClickListener(handler);
        roamingViews.sharedPlayLayout.setOnClickListener(handler);
        roamingViews.historyLayout.setOnClickListener(handler);
        rateViews.rateLayout.setOnClickListener(handler);
        rateViews.likeLayout.setOnClickListener(handler);
        rateViews.recommendLayout.setOnClickListener(handler);
        rateViews.settingsLayout.setOnClickListener(handler);
        // Assistant rows are set first; the shared-play row is then shown only when
        // FeatureChecker.isSharePlayEnabled is true.
        updateAssistantVisibility();
        int sharedPlayVisibility = FeatureChecker.isSharePlayEnabled() ? View.VISIBLE : View.GONE;
        roamingViews.sharedPlayLayout.setVisibility(sharedPlayVisibility);

        updateToolVisibility();
        // The returned instance is not used; getInstance is called ahead of the static
        // getAccountManager lookup here and in every other place that reads the account manager.
        HistoryManager.getInstance(mContext);
        updateHistoryText(HistoryManager.getAccountManager().isHistoryOn());
        refreshToolList();
        // updateBannerVisibility acts only when no banner file exists and reloadBanners rebuilds
        // views only when one does, so as long as BannerFileCache.hasBannerFile answers the same
        // for both, at most one of them fills bannerViews here.
        updateBannerVisibility();
        updateRoamingText();
        reloadBanners();

        // Runs only for the first panel constructed in the process; later panels only read the
        // cache.
        if (!sStartupChecked) {
            sStartupChecked = true;
            if (NetworkHttpUtil.isNetworkAvailable(mContext)) {
                final String locale = AppEnvironment.getStoragePath();
                final String channel = OfficeApp.getInstance().getChannelId();
                final String platform = "android";

                boolean enoughSpace = false;
                FileUtils.ensureDirectory(OfficeApp.getInstance().appRootDir);
                // More than 2,097,152 bytes (2 MiB) must be free in the app root directory; with
                // less, both requests stay null and nothing is fetched.
                if (StorageUtils.getAvailableBytes(OfficeApp.getInstance().appRootDir) > 2097152L) {
                    enoughSpace = true;
                }

                boolean tooOld;

                final AppBannerRequest bannerRequest;
                if (!enoughSpace) {
                    bannerRequest = null;
                } else {
                    // 604,800,000 ms is seven days: if the last banner check was eight days ago a
                    // request is built, if three days ago it stays null. The check time is written
                    // only by onBannerLoaded on a non-null response.
                    tooOld = (System.currentTimeMillis()
                            - OfficeApp.getInstance().getAppStateStore().appPrefs.checkBannerTime) >= 604800000L;
                    if (!tooOld) {
                        bannerRequest = null;
                    } else {
                        // Banner requests ask for at most 5 items, the tool request below for 10.
                        final AppBannerRequest request = new AppBannerRequest();
                        request.channel = channel;
                        request.language = locale;
                        request.maxCount = 5;
                        request.platform = platform;
                        bannerRequest = request;
                    }
                }


                // Same rules as the banner request but timed by checkOfficeToolTime, so the two
                // lists can be refreshed independently.
                final AppQuery toolListRequest;
                if (!enoughSpace) {
                    toolListRequest = null;
                } else {
                    tooOld = (System.currentTimeMillis()
                            - OfficeApp.getInstance().getAppStateStore().appPrefs.checkOfficeToolTime) >= 604800000L;
                    if (!tooOld) {
                        toolListRequest = null;
                    } else {
                        final AppQuery request = new AppQuery();
                        request.channel = channel;
                        request.language = locale;
                        request.maxCount = 10;
                        request.platform = platform;
                        toolListRequest = request;
                    }
                }

                final BannerRequester requester = dataLoader;
                // Each task object is created on the requester only if absent, then executed with
                // a one-element array; a null request is simply not sent.
                if (bannerRequest != null) {
                    if (requester.bannerTask == null) {
                        requester.bannerTask = requester.new BannerTask((byte) 0);
                    }
                    requester.bannerTask.execute(new AppBannerRequest[]{bannerRequest});
                }
                if (toolListRequest != null) {
                    if (requester.officeToolTask == null) {
                        requester.officeToolTask = requester.new OfficeToolTask((byte) 0);
                    }
                    requester.officeToolTask.execute(new AppQuery[]{toolListRequest});
                }

            }
        }

        // Runs after updateToolVisibility so rate and like rows disabled by FeatureChecker stay
        // hidden even when the rating or language rules would show them.
        hideDisabledRows();

        HistoryManager.getInstance(mContext);
        // Registration pairs with dispose, which must be called to remove it.
        HistoryManager.getAccountManager().addSessionListener(this);

    }

    /**
     * The rate row and its divider follow shouldRateApp; the like row and its divider are hidden
     * for the Chinese UI language and shown otherwise. Since it can make rows visible,
     * hideDisabledRows must run after it.
     */
    private void updateToolVisibility() {
        final boolean hasRate = OfficeApp.getInstance().shouldRateApp();
        rateViews.rateLayout.setVisibility(hasRate ? View.VISIBLE : View.GONE);
        rateViews.rateDivider.setVisibility(hasRate ? View.VISIBLE : View.GONE);
        rateViews.likeLayout.setVisibility(UILanguage.UILanguage_chinese == ServerConfig.uiLanguage ? View.GONE : View.VISIBLE);
        rateViews.likeDivider.setVisibility(UILanguage.UILanguage_chinese == ServerConfig.uiLanguage ? View.GONE : View.VISIBLE);
        updateGradeState();
    }

    /**
     * gradeGuideDue needs all three: the app should be rated, documents are not yet rated, and the
     * app is not collapsed; e.g. shouldRateApp true but already rated gives false.
     */
    private void updateGradeState() {
        final boolean hasRated = OfficeApp.getInstance().isDocumentsRated();
        final boolean ratingSuppressed = OfficeApp.getInstance().isAppCollapsed();
        gradeGuideDue = OfficeApp.getInstance().shouldRateApp() && !hasRated && !ratingSuppressed;
    }

    /**
     * Fills appItems and bannerViews from BannerFileCache, showing only entries whose image files
     * are already on disk and asking imageCache to load the rest so a later call can show them.
     */
    private void reloadBanners() {
        final List<OfficeToolInfo> tools = BannerFileCache.readOfficeToolList();
        final List<BannerItem> banners = BannerFileCache.readBannerList();
        // With a null or empty cached tool list, appItems keeps its earlier contents.
        if (tools != null && tools.size() > 0) {
            appItems.clear();
            for (final OfficeToolInfo tool : tools) {
                final String bgPath = tool.bgPath;
                final boolean hasBg = !TextUtils.isEmpty(bgPath);
                final boolean bgExists = FileUtils.fileExists(bgPath);
                final boolean iconExists = FileUtils.fileExists(tool.iconPath);
                // A tool is shown when its icon exists and it either has no background path or its
                // background file exists too. E.g. empty bgPath with icon on disk: added; bgPath
                // set but missing and icon missing: both paths are queued and the tool is skipped.
                if ((!hasBg && iconExists) || (hasBg && bgExists && iconExists)) {
                    appItems.add(tool);
                } else {
                    if (hasBg && !bgExists) {
                        imageCache.loadImage(bgPath);
                    }
                    if (!iconExists) {
                        imageCache.loadImage(tool.iconPath);
                    }
                }
            }
        }

        if (banners != null && banners.size() > 0) {
            bannerItems.clear();
            for (final BannerItem banner : banners) {
                // The roaming banner, id "banner_roaming_id" compared after trim, is kept without
                // any image file; other banners need their image on disk.
                if (FileUtils.fileExists(banner.imagePath) || banner.id.trim().equals("banner_roaming_id")) {
                    bannerItems.add(banner);
                } else {
                    imageCache.loadImage(banner.imagePath);
                }
            }
        }

        // Views are rebuilt only when a banner file exists; otherwise bannerViews is left to
        // updateBannerVisibility.
        if (BannerFileCache.hasBannerFile()) {

            bannerViews.clear();
            System.gc();
            for (int i = 0; i < bannerItems.size(); i++) {
                final BannerItem banner = bannerItems.get(i);
                if (banner == null) {
                    continue;
                }
                // The roaming banner uses the shared RoamingBanner view only when
                // RoamingUtils.isRoamingOrChinese is true; otherwise it falls through to the image
                // handling below like any other banner.
                if (banner.id.trim().equals("banner_roaming_id")) {
                    final Context mContext = this.mContext;
                    final boolean roaming = RoamingUtils.isRoamingOrChinese();
                    if (roaming) {
                        bannerViews.add(roamingBannerPrimary);
                        roamingBannerPrimary.setTag(banner);
                        continue;
                    }
                }

                final ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                boolean bannerLoadDeferred;
                final BannerImageLoader cache = this.imageCache;
                final String bannerPath = banner.imagePath;

                // A banner whose image cannot be decoded is queued for loading and left out of
                // this pass, so only banners with a bitmap get an ImageView.
                final Bitmap bitmap = BannerFileCache.decodeImage(bannerPath);

                if (bitmap == null) {
                    cache.loadImage(bannerPath);
                    bannerLoadDeferred = true;
                } else {
                    imageView.setImageBitmap(bitmap);
                    bannerLoadDeferred = false;
                }
                if (!bannerLoadDeferred) {
                    imageView.setTag(banner);
                    bannerViews.add(imageView);
                    continue;
                }
            }

            // With no usable views the banner and its divider are hidden, and bannerItems is not
            // cleared.
            if (bannerViews.size() <= 0) {
                imageBanner.setVisibility(View.GONE);
                bannerDivider.setVisibility(View.GONE);
            } else {
                imageBanner.setVisibility(View.VISIBLE);
                bannerDivider.setVisibility(View.VISIBLE);

                // count is taken before the loop so only the original views are copied: three
                // views A, B, C become A, B, C, A', B', C'. Image copies share the source drawable
                // and BannerItem tag; a roaming view is copied as roamingBannerSecondary.
                final int count = bannerViews.size();

                // Append a second copy of each banner view to the list
                for (int i = 0; i < count; i++) {
                    final View view = bannerViews.get(i);
                    final BannerItem banner = (BannerItem) view.getTag();
                    if (view instanceof ImageView) {
                        final ImageView src = (ImageView) view;
                        final ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageDrawable(src.getDrawable());
                        imageView.setTag(banner);
                        bannerViews.add(imageView);
                    } else if (view instanceof RoamingBanner) {
                        roamingBannerSecondary.setTag(banner);
                        bannerViews.add(roamingBannerSecondary);
                    }
                }

                imageBanner.refresh();
                // Items are only needed to build views; the view tags keep them reachable for
                // clicks.
                bannerItems.clear();
            }
        }
        // Runs whether or not the banner file exists, so the tool section reflects any change made
        // to appItems above.
        refreshToolList();
    }

    /**
     * Hides the tools layout when appItems is empty; otherwise shows it and, if the adapter has a
     * refresh listener, tells it to redraw. An empty list never triggers the adapter refresh.
     */
    private void refreshToolList() {
        boolean hasTools;
        if (appItems.size() <= 0) {
            hasTools = false;
        } else {
            hasTools = true;
        }
        int visibility;
        if (!hasTools) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        toolsLayout.setVisibility(visibility);
        if (hasTools) {
            final OfficeToolAdapter adapter = toolAdapter;
            if (adapter.refreshListener != null) {

                adapter.refreshListener.refresh();
            }
        }
    }

    /**
     * Used only when no banner file exists; the roaming banner is then the one banner this method
     * manages. It is shown when ActionHelper.isFeatureHidden is true, or when it is false and the
     * user is logged in; logged out with the feature not hidden, it is removed.
     */
    private void updateBannerVisibility() {
        if (BannerFileCache.hasBannerFile()) {
            return;
        }
        final boolean loggedIn = RoamingManager.isLoggedIn();
        boolean visible;
        final ActionHelper actionHelper = this.actionHelper;
        if (!ActionHelper.isFeatureHidden()) {
            if (!loggedIn) {
                visible = false;
            } else {
                visible = true;
            }
        } else {
            visible = true;
        }

        if (visible) {
            imageBanner.setVisibility(View.VISIBLE);
            bannerDivider.setVisibility(View.VISIBLE);
            // The contains check keeps repeated calls from onResume from inserting the roaming
            // banner more than once; it always goes to index 0.
            if (!bannerViews.contains(roamingBannerPrimary)) {
                bannerViews.add(0, roamingBannerPrimary);
            }
        } else {
            // Without the roaming banner, the banner area stays visible only if bannerViews is
            // non-empty at this point; both roaming views are then removed.
            final int imageVisibility;
            if (bannerViews.size() == 0) {
                imageVisibility = View.GONE;
            } else {
                imageVisibility = View.VISIBLE;
            }
            imageBanner.setVisibility(imageVisibility);
            int dividerVisibility;
            if (bannerViews.size() == 0) {
                dividerVisibility = View.GONE;
            } else {
                dividerVisibility = View.VISIBLE;
            }
            bannerDivider.setVisibility(dividerVisibility);
            if (bannerViews.contains(roamingBannerPrimary)) {
                bannerViews.remove(roamingBannerPrimary);
            }
            if (bannerViews.contains(roamingBannerSecondary)) {
                bannerViews.remove(roamingBannerSecondary);
            }
        }
        imageBanner.refresh();
    }

    /**
     * Picks the setting label when logged in and the roaming label otherwise, and gives both
     * roaming banners the same login flag so a duplicated view matches its original.
     */
    private void updateRoamingText() {
        final boolean loggedIn = RoamingManager.isLoggedIn();
        int txt;
        if (loggedIn) {
            txt = R.string.documentmanager_phone_myoffice_roaming_document_setting;
        } else {
            txt = R.string.documentmanager_qing_documentroam;
        }
        roamingViews.roamingSettingText.setText(txt);
        roamingBannerPrimary.setData(loggedIn);
        roamingBannerSecondary.setData(loggedIn);
    }

    /**
     * Only hides the rate and like rows and never shows them, so callers run it after anything
     * that may make those rows visible.
     */
    private void hideDisabledRows() {
        FeatureChecker checker = FeatureChecker.getInstance();
        if (checker.isScoreMarketDisabled()) {
            rateViews.rateLayout.setVisibility(View.GONE);
            rateViews.rateDivider.setVisibility(View.GONE);
        }
        if (FeatureChecker.getInstance().isLikeDisabled()) {
            rateViews.likeLayout.setVisibility(View.GONE);
            rateViews.likeDivider.setVisibility(View.GONE);

        }
    }

    /**
     * Ends with the roaming row hidden in every branch. The history row is visible only when
     * FeatureChecker.isNoNet and FeatureChecker.isJapanVersion are both false; the first two lines
     * reset it before those checks.
     */
    private void updateAssistantVisibility() {
        roamingViews.historyLayout.setVisibility(View.GONE);
        roamingViews.historyDivider.setVisibility(View.GONE);


        if (FeatureChecker.isNoNet()) {
            roamingViews.roamingLayout.setVisibility(View.GONE);
            roamingViews.roamingDivider.setVisibility(View.GONE);
            roamingViews.historyLayout.setVisibility(View.GONE);
            roamingViews.historyDivider.setVisibility(View.GONE);
        } else {

            roamingViews.roamingLayout.setVisibility(View.GONE);
            roamingViews.roamingDivider.setVisibility(View.GONE);
            roamingViews.historyLayout.setVisibility(View.VISIBLE);
            roamingViews.historyDivider.setVisibility(View.VISIBLE);
        }
        if (FeatureChecker.isJapanVersion()) {
            roamingViews.roamingLayout.setVisibility(View.GONE);
            roamingViews.roamingDivider.setVisibility(View.GONE);
            roamingViews.historyLayout.setVisibility(View.GONE);
            roamingViews.historyDivider.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the settings label when history is on and the enable label when it is off.
     */
    private void updateHistoryText(boolean isOn) {
        int txt;
        if (isOn) {
            txt = R.string.public_cloudsetting_open_historyservice_settings;
        } else {
            txt = R.string.public_cloudsetting_open_historyservice;
        }
        roamingViews.historyText.setText(txt);
    }

    /**
     * All three ids come from slot 3 of the RecordTabPanel arrays.
     */
    @Override
    public int getPageId() {
        return RecordTabPanel.tabTitles[3];
    }

    @Override
    public int getSubId() {
        // onResume clears gradeGuideDue after showing the dialog, so later calls return the normal
        // icon.
        int index = gradeGuideDue ? R.drawable.phone_documents_homepage_myoffice_red : RecordTabPanel.tabIcons[3];
        return index;
    }

    @Override
    public int getSubIndex() {
        return RecordTabPanel.tabIconsSelected[3];
    }

    /**
     * Public entry for callers outside the panel to redo the roaming label and both roaming
     * banners.
     */
    public void refreshRoamingText() {
        updateRoamingText();
    }

    /**
     * The update is posted through mHandler so the views are touched on the thread that created
     * the panel; info is captured and read when the runnable runs.
     */
    @Override
    public void onSessionChanged(final CloudConnection info, String s) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateAssistantVisibility();
                updateHistoryText(info.isHistoryOn());
            }
        });
    }

    /**
     * Undoes the registration made in the constructor; call it when the panel is no longer used.
     */
    public void dispose() {
        HistoryManager.getInstance(mContext);
        HistoryManager.getAccountManager().removeSessionListener(this);
    }

    /**
     * Also creates the two view holders and both roaming banners, so it must run before any other
     * method touches them. The casts throw if the layout gives those ids other view types.
     */
    private void find(final View view) {
        roamingViews = new RoamingViews();
        rateViews = new RateViews();

        roamingBannerPrimary = new RoamingBanner(mContext);
        roamingBannerSecondary = new RoamingBanner(mContext);

        roamingViews.roamingLayout = view.findViewById(R.id.phone_documents_officeassistant_roamating);
        roamingViews.roamingDivider = view.findViewById(R.id.phone_documents_officeassistant_roamating_splite);
        roamingViews.roamingSettingText = (TextView) view
                .findViewById(R.id.phone_documents_roaming_document_setting_tv);

        roamingViews.sharedPlayLayout = view.findViewById(R.id.phone_documents_officeassistant_shared_play);

        roamingViews.historyLayout = view.findViewById(R.id.phone_documents_officeassistant_history_service);
        roamingViews.historyDivider = view.findViewById(R.id.phone_documents_officeassistant_history_service_splite);
        roamingViews.historyText = (TextView) view
                .findViewById(R.id.phone_documents_history_service);

        rateViews.rateLayout = view.findViewById(R.id.phone_documents_officeassistant_rate);
        rateViews.rateDivider = view.findViewById(R.id.phone_documents_officeassistant_rate_spliteline);
        rateViews.likeLayout = view.findViewById(R.id.phone_documents_officeassistant_like);
        rateViews.likeDivider = view.findViewById(R.id.phone_documents_officeassistant_like_spliteline);
        rateViews.recommendLayout = view.findViewById(R.id.phone_documents_officeassistant_recommend);
        rateViews.settingsLayout = view.findViewById(R.id.phone_documents_officeassistant_settings);

        toolsLayout = view.findViewById(R.id.phone_documents_officeassistant_toolslayout);
        officeToolList = (OfficeToolList) view.findViewById(R.id.phone_documents_officetool_officetoollist);
        imageBanner = (ImageBanner) view.findViewById(R.id.phone_documents_iamgebanner);

        bannerDivider = view.findViewById(R.id.phone_documents_imagebanner_divider);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Reapplies the tool list, rate and like rows, roaming banner, history label and grade state,
     * then offers the rating guide if it is due.
     */
    public void onResume() {
        refreshToolList();
        updateToolVisibility();
        updateBannerVisibility();

        HistoryManager.getInstance(mContext);
        updateHistoryText(HistoryManager.getAccountManager().isHistoryOn());

        updateGradeState();

        // The guide is shown once: afterwards documents are marked rated, gradeGuideDue is
        // cleared, and an event asks for the tab icon to be refreshed.
        if (gradeGuideDue) {
            final CustomDialog.DecorDialog dialog =
                    new CustomDialog.DecorDialog(mContext, R.style.Dialog_Fullscreen_StatusBar);
            final View dialogContent = LayoutInflater.from(mContext)
                    .inflate(R.layout.phone_documents_grade_guide_dialog, null);
            final TextView contentText =
                    (TextView) dialogContent.findViewById(R.id.phone_documents_grade_guide_content);
            final Button negativeButton =
                    (Button) dialogContent.findViewById(R.id.dialog_button_negative);
            final Button positiveButton =
                    (Button) dialogContent.findViewById(R.id.dialog_button_positive);

            // These ClickHandler subclasses replace onClick entirely, so the 200 ms debounce does
            // not apply to the dialog buttons.
            negativeButton.setOnClickListener(new ClickHandler() {
                @Override
                public void onClick(View view) {
                    OfficeApp.getInstance().trackPageViewNamed("public_rateapp_later");
                    dialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new ClickHandler() {
                @Override
                public void onClick(View view) {
                    OfficeApp.getInstance().trackPageViewNamed("public_rateapp");
                    dialog.dismiss();
                    // The score dialog opens 500 ms after the guide is dismissed, posted on the
                    // guide's content view.
                    dialogContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MiscHelper.showScoreDialog(mContext);
                        }
                    }, 500);
                }
            });
            dialog.setContentView(dialogContent);
            dialog.show();
            // padding is the smallest text size aimed for, in pixels: 12 scaled by density, e.g.
            // 24 px at density 2.
            final float padding = OfficeApp.density * 12;
            // Shrink the text step by step until it fits on one line or reaches the minimum size
            dialogContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final float textSize = contentText.getTextSize();
                    // Starting 40 ms after show, the size drops 1.5 px every 10 ms while the text
                    // takes more than one line and is above the floor; e.g. 30 px on two lines
                    // goes 28.5, 27, 25.5, 24 and stops, and a start of 25 px can end 1.5 px under
                    // the floor.
                    if (contentText.getLineCount() > 1 && textSize > padding) {
                        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1.5f);
                        dialogContent.postDelayed(this, 10);
                    }
                }
            }, 40);
            OfficeApp.getInstance().markDocumentsRated(true);
            gradeGuideDue = false;
            EventCenter.getInstance().dispatch(null, EventId.documentManager_historyRecord_tab_icon_refresh);
        }

        // Runs last so rows disabled by FeatureChecker stay hidden after updateToolVisibility
        // above.
        hideDisabledRows();
    }

    /**
     * Debounces clicks: one is handled only if at least 200 ms lie between it and the last
     * accepted click, measured with Math.abs so a clock moved back also counts. E.g. last accepted
     * at 1000, a click at 1150 is dropped without updating lastClickTime, and one at 1250 is
     * handled.
     */
    class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final long time = System.currentTimeMillis();
            final boolean accept = (Math.abs(time - lastClickTime) >= 200);
            if (accept) {
                lastClickTime = time;
                // Each case matches one of the seven rows the constructor wires to this handler.
                switch (view.getId()) {
                    case R.id.phone_documents_officeassistant_roamating:
                        RoamingManager.start();
                        break;
                    case R.id.phone_documents_officeassistant_history_service:
                        actionHelper.openHistoryService();
                        break;
                    case R.id.phone_documents_officeassistant_rate:
                        MiscHelper.showScoreDialog(mContext);
                        break;
                    case R.id.phone_documents_officeassistant_recommend:
                        EventCenter.getInstance().dispatch(null, EventId.more_recommend);
                        break;
                    case R.id.phone_documents_officeassistant_like:
                        actionHelper.openLike();
                        break;
                    case R.id.phone_documents_officeassistant_shared_play:
                        ActionHelper.openSharedPlay();
                        break;
                    case R.id.phone_documents_officeassistant_settings:
                        EventCenter.getInstance().dispatch(null, EventId.setting_view);
                        break;
                }
            }
        }
    }

    /**
     * Plain holders filled by find; their fields stay null until it runs.
     */
    final class RateViews {
        public View rateLayout;
        public View rateDivider;
        public View likeLayout;
        public View likeDivider;
        public View recommendLayout;
        public View settingsLayout;
    }

    final class RoamingViews {
        public View roamingLayout;
        public View roamingDivider;
        public TextView roamingSettingText;
        public View historyLayout;
        public View historyDivider;
        public View sharedPlayLayout;
        public TextView historyText;
    }

    /**
     * position indexes bannerViews, duplicates included, so a copy acts like its original through
     * the shared tag. Any exception, e.g. from an out-of-range position, is printed and the click
     * is dropped.
     */
    private ImageBanner.OnBannerClickListener bannerClickListener =
            new ImageBanner.OnBannerClickListener() {

                @Override
                public void onBannerClick(int position) {


                    try {
                        View view = bannerViews.get(position);
                        if (view instanceof RoamingBanner) {
                            RoamingManager.start();
                        } else {
                            final BannerItem banner = (BannerItem) bannerViews.get(position).getTag();
                            final String packageName = banner.packageName;
                            final Context appContext = mContext;
                            final String wpsServerUrl = banner.wpsServerUrl;
                            final String replacement = "_";
                            final String regex = "\\.";
                            // Dots become underscores for the tracking name: "a.b.c" gives
                            // "public_myoffice_banner_download_a_b_c".
                            final String safePackageName = packageName.replaceAll(regex, replacement);
                            // An app that still needs downloading is downloaded; otherwise the
                            // banner's URL is launched only with network, and without it a short
                            // toast is shown.
                            if (PackageActions.needsDownload(appContext, packageName)) {
                                PackageActions.download(appContext, packageName);
                                OfficeApp.getInstance().trackPageViewNamed(String
                                        .format("public_myoffice_banner_download_%s", safePackageName));
                            } else if (NetworkHttpUtil.isNetworkAvailable(appContext)) {
                                PackageActions.launch(appContext, wpsServerUrl);
                                OfficeApp.getInstance().trackPageViewNamed(String
                                        .format("public_myoffice_banner_start_%s", safePackageName));
                            } else {
                                final int msgId = R.string
                                        .documentmanager_cloudfile_no_network;
                                ToastUtil.showToast(msgId, Toast.LENGTH_SHORT);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Both callbacks read the item position from the view tag R.id.office_tool_firsttag and look
     * the tool up in toolAdapter; a missing or non-Integer tag throws and is caught and printed.
     */
    private OfficeToolList.OnToolClickListener toolClickListener =
            new OfficeToolList.OnToolClickListener() {

                @Override
                public void onDownloadClick(View view) {
                    try {
                        final Object oPosition = view.getTag(R.id.office_tool_firsttag);
                        final int i = (Integer) oPosition;
                        final OfficeToolAdapter adapter = toolAdapter;
                        final Object oItem = adapter.getItem(i);
                        final OfficeToolInfo tool = (OfficeToolInfo) oItem;
                        final String packageName = tool.packageName;
                        // Does nothing when the package needs no download.
                        if (PackageActions.needsDownload(mContext, packageName)) {
                            PackageActions.download(mContext, packageName);
                            OfficeApp.getInstance().trackPageViewNamed(String.format("public_myoffice_item_download_%s",
                                    packageName.replaceAll("\\.", "_")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onOpenClick(View view) {

                    try {
                        // Network is checked before the tag is read, so without network only the
                        // toast appears.
                        if (NetworkHttpUtil.isNetworkAvailable(mContext)) {
                            Object oPosition = view.getTag(R.id.office_tool_firsttag);
                            int i = (Integer) oPosition;
                            final OfficeToolAdapter adapter = toolAdapter;
                            Object oItem = adapter.getItem(i);
                            final OfficeToolInfo tool = (OfficeToolInfo) oItem;
                            PackageActions.launch(mContext, tool.wpsServerUrl);
                            final String packageName = tool.packageName;
                            OfficeApp.getInstance().trackPageViewNamed(String.format("public_myoffice_item_start_%s",
                                    packageName.replaceAll("\\.", "_")));
                        } else {
                            ToastUtil.showToast(R.string.documentmanager_cloudfile_no_network, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Receives the startup refresh results; a null response is ignored and leaves the check time
     * unchanged. Results are saved to BannerFileCache and missing images queued, but appItems and
     * bannerViews are not touched here; reloadBanners reads the saved lists when a panel is next
     * constructed.
     */
    private BannerRequester.ResultListener dataListener = new BannerRequester.ResultListener() {

        @Override
        public void onOfficeToolLoaded(AppListResponse resp) {
            if (resp != null) {
                final List<OfficeToolInfo> newList = new ArrayList<OfficeToolInfo>();
                final AppInfoWithIcons[] apps = resp.getApps();
                final int count = apps.length;
                for (int i = 0; i < count; i++) {
                    final AppInfoWithIcons app = apps[i];

                    // smallIcons picks the small or large URL for the icon; the background has a
                    // single URL.
                    final String iconPath = BannerFileCache.getImagePath(false,
                            smallIcons ? app.iconSmall : app.iconLarge);
                    final String bgPath = BannerFileCache.getImagePath(false, app.backgroundImage);
                    final OfficeToolInfo tool = new OfficeToolInfo(app.id, iconPath, bgPath,
                            app.displayName, app.description, app.redirectLink, app.packageName);
                    newList.add(tool);
                }
                // Saved before images are queued, so the stored list may name files still being
                // loaded; reloadBanners skips such tools until their files exist.
                BannerFileCache.saveOfficeToolList(newList);
                for (OfficeToolInfo tool : newList) {
                    final boolean hasBg = !TextUtils.isEmpty(tool.bgPath);
                    boolean bgExists;
                    boolean iconExists;
                    bgExists = FileUtils.fileExists(tool.bgPath);
                    iconExists = FileUtils.fileExists(tool.iconPath);
                    if (hasBg && !bgExists) {
                        imageCache.loadImage(tool.bgPath);
                    }
                    if (!iconExists) {
                        imageCache.loadImage(tool.iconPath);
                    }
                }
                final long current = System.currentTimeMillis();
                // Recording the time starts the seven-day wait checked in the constructor.
                OfficeApp.getInstance().getAppStateStore().appPrefs.checkOfficeToolTime = current;
            }
        }

        @Override
        public void onBannerLoaded(BannerListResponse resp) {
            if (resp != null) {
                final List<BannerItem> newList = new ArrayList<BannerItem>();
                final AppInfoWithImages[] banners = resp.getBanners();
                final int count = banners.length;
                for (int i = 0; i < count; i++) {
                    final AppInfoWithImages banner = banners[i];
                    BannerItem item;
                    // The roaming banner is stored by id only, with no image path or package.
                    if (banner.id.equals("banner_roaming_id")) {
                        item = new BannerItem(banner.id);
                    } else {
                        final String imagePath = BannerFileCache.getImagePath(true,
                                smallIcons ? banner.smallImage : banner.largeImage);
                        item = new BannerItem(banner.id,
                                imagePath, banner.packageName, banner.redirectLink);
                    }
                    newList.add(item);
                }
                BannerFileCache.saveBannerList(newList);
                for (final BannerItem item : newList) {
                    final boolean imageExists = FileUtils.fileExists(item.imagePath);
                    // Missing images are queued for every banner except the roaming one.
                    if (!imageExists && !item.id.trim().equals("banner_roaming_id")) {
                        imageCache.loadImage(item.imagePath);
                    }
                }
                final long current = System.currentTimeMillis();
                OfficeApp.getInstance().getAppStateStore().appPrefs.checkBannerTime = current;
            }
        }
    };
}
