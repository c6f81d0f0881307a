/*
 * Builds the phone document manager's home screen as a row of tabs over a swiping pager, choosing
 * which tabs exist from feature checks and the roaming login state. The constructor fills the
 * ordered tabs list, and loadTab creates each tab's page on demand, keeping tabs, tabPanels and
 * the adapter's page positions in step by index. The first page is built at once and the others
 * 800 ms later in a posted task, which also attaches the indicator to the pager. Inner listeners,
 * created at the end of the constructor, let other code switch to the new-file tab, refresh the
 * current tab, change the title, swap the recent and roaming tabs, and show a tip bar that hides
 * itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;
import cn.norvavio.moffice.documentmanager.phone.history.historyrecord.view.TextImagPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public final class RecordTabPanel implements TabView, ViewPager.OnPageChangeListener {
    public enum TabType {
        TAB_RECENT, TAB_OPEN, TAB_NEW, TAB_MYOFFICE, TAB_ROAMINGFILES
    }

    private final int initialTab;
    private final int tipsDismissDelay;
    private Context mContext;
    private ExtendedListPagerAdapter pagerAdapter;
    private TextImagPageIndicator tabIndicator;
    private ViewPager pager;
    /**
     * Pages already built, keyed by tab type. loadTab checks it so each type is built only once,
     * and the swap code removes an entry so that switching back later builds a fresh page.
     */
    private HashMap<TabType, ExtendedListPagerAdapter.ExtendedPageItem> tabPanels;
    /**
     * Tab order on screen: index i here is page position i in the adapter, pager and indicator, so
     * every insert or removal here must be matched in pagerAdapter at the same index.
     */
    private ArrayList<TabType> tabs;
    private SwitchViewPanel tabController;
    private View tabView;
    private TextImagPageIndicator.OnTabSelectListener tabClickListener;
    private View tipsBar;
    /**
     * True when the first tab should be the roaming list instead of the recent list. The
     * constructor sets it, the delayed task checks it again, and RoamingEnableEvent changes it.
     */
    private boolean roamingEnabled;
    private LayoutInflater layoutInflater;
    /**
     * Title strings, then the icon and selected-icon arrays below, list their entries in the same
     * order as the TabType constants.
     */
    public static int[] tabTitles = new int[]{R.string.documentmanager_phone_home_page_tab_recent,
            R.string.documentmanager_phone_home_page_tab_open, R.string.documentmanager_ribbon_create,
            R.string.documentmanager_phone_home_page_tab_my_office, R.string.documentmanager_qing_documentroam_name};
    public static int[] tabIcons = new int[]{R.drawable.phone_documents_homepage_recently,
            R.drawable.phone_documents_homepage_open, R.drawable.phone_documents_homepage_new,
            R.drawable.phone_documents_homepage_myoffice, R.drawable.phone_documents_homepage_roaming_file};
    public static int[] tabIconsSelected = new int[]{R.drawable.phone_documents_homepage_recently_selected,
            R.drawable.phone_documents_homepage_open_selected, R.drawable.phone_documents_homepage_new_selected,
            R.drawable.phone_documents_homepage_myoffice_selected,
            R.drawable.phone_documents_homepage_roaming_file_selected};

    /**
     * Brings the new-file tab to the front on request, building every tab up to it so the pager
     * holds all earlier positions.
     */
    final class NewTabEvent extends AbstractEventListener {
        @Override
        public EventId getEventId() {
            return EventId.documentManager_homepage_tab_goto_new_file_tab;
        }

        @Override
        public void onEvent(Object[] args, Object[] result) {
            // Starts at 0 so TAB_NEW is found even when it is first; loading the already loaded
            // tab 0 again adds nothing. Tabs are built in order
            // until TAB_NEW is reached. If TAB_NEW was removed (start mode one or read-only),
            // every tab gets loaded but the selection does not change.
            for (int i = 0; i < tabs.size(); i++) {
                loadTab(i);
                if (tabs.get(i).equals(TabType.TAB_NEW)) {
                    pager.setCurrentItem(i);
                    tabIndicator.setCurrentItem(i);
                    tabController.titleBar.getHomePageTitleText().setText(tabPanels.get(TabType.TAB_NEW).getPageId());
                    return;
                }
            }
        }
    }

    /**
     * Runs onActivate again for whichever tab is current, refreshing only that page.
     */
    final class RefreshEvent extends AbstractEventListener {
        @Override
        public EventId getEventId() {
            return EventId.documentManager_homepage_tab_refresh;
        }

        @Override
        public void onEvent(Object[] args, Object[] result) {
            onActivate();
        }
    }

    final class TitleUpdateEvent extends AbstractEventListener {
        @Override
        public EventId getEventId() {
            return EventId.home_page_title_bar_text_update;
        }

        @Override
        public void onEvent(Object[] args, Object[] result) {
            if (tabController != null) {
                // result[0] must hold an Integer. A value of -1 selects a default title text; any
                // other value is used as a string resource id, and the title style is applied
                // again.
                int res = ((Integer) result[0]).intValue();
                if (-1 == res) {
                    tabController.titleBar.getHomePageTitleText().setText(R.string.public_dialog_title_text);
                } else {
                    tabController.titleBar.getHomePageTitleText().setText(res);
                    tabController.titleBar.getHomePageTitleText().setTextAppearance(mContext, R.style.phone_documents_toolbar_title);
                }
            }
        }
    }

    /**
     * Redraws the tab indicator so that changed icons show.
     */
    public final class HistoryIconRefreshEvent extends AbstractEventListener {
        @Override
        public EventId getEventId() {
            return EventId.documentManager_historyRecord_tab_icon_refresh;
        }

        @Override
        public void onEvent(Object[] args, Object[] result) {
            RecordTabPanel.this.tabIndicator.notifyDataSetChanged();
        }
    }

    public RecordTabPanel(Context context) {
        initialTab = 1;
        tipsDismissDelay = 5000;
        tabController = null;
        // Maps a tapped index through tabs to its type and logs a page view. The recent tab logs
        // the roaming name while roamingEnabled is set; the new-file and roaming tabs log nothing.
        tabClickListener = new TextImagPageIndicator.OnTabSelectListener() {
            @Override
            public final void onTabIndexSelected(int index) {
                switch (tabs.get(index)) {
                    case TAB_RECENT: /*0*/
                        if (roamingEnabled) {
                            OfficeApp.getInstance().trackPageViewNamed("public_tab_roaming");
                            return;
                        } else {
                            OfficeApp.getInstance().trackPageViewNamed("public_tab_recent");
                            return;
                        }
                    case TAB_OPEN: /*1*/
                        OfficeApp.getInstance().trackPageViewNamed("public_tab_open");
                        return;
                    case TAB_MYOFFICE: /*3*/
                        OfficeApp.getInstance().trackPageViewNamed("public_tab_myoffice");
                        return;
                    default:
                        return;
                }
            }
        };
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        // roamingEnabled is set only when this region or roaming check passes; otherwise it keeps
        // its default false and the recent tab is used.
        if (RoamingUtils.isRoamingOrChinese()) {
            if (RoamingManager.isLoggedIn() && RoamingManager.isRoamingEnabled()) {
                roamingEnabled = true;
            } else {
                roamingEnabled = false;
            }
        }
        ViewSwitcher.getInstance().putView(ViewId.history_record_tab, this);
        tabs = new ArrayList();
        tabPanels = new HashMap();
        // Position 0 holds either the recent or the roaming tab, never both. The other tabs follow
        // in a fixed order before the feature flags remove some. Example: start mode one plus
        // read-only turns [RECENT, OPEN, NEW, MYOFFICE] into [RECENT, OPEN], and the read-only
        // removal of NEW then finds nothing to remove.
        if (!roamingEnabled) {
            tabs.add(TabType.TAB_RECENT);
        } else {
            tabs.add(TabType.TAB_ROAMINGFILES);
        }
        tabs.add(TabType.TAB_OPEN);
        tabs.add(TabType.TAB_NEW);
        tabs.add(TabType.TAB_MYOFFICE);
        // List.remove(Object) on a missing element leaves the list unchanged, so flags that remove
        // the same tab do not clash.
        if (OfficeApp.getInstance().isStartModeOne()) {
            tabs.remove(TabType.TAB_NEW);
            tabs.remove(TabType.TAB_MYOFFICE);
        }
        if (FeatureChecker.getInstance().isJpNoAddHistory()) {
            tabs.remove(TabType.TAB_RECENT);
        }
        if (FeatureChecker.isReadOnly()) {
            tabs.remove(TabType.TAB_NEW);
        }
        if (FeatureChecker.getInstance().isNoFileManager()) {
            tabs.remove(TabType.TAB_OPEN);
        }
        tabView = layoutInflater.inflate(R.layout.phone_documents_history_record_tab, null, false);
        tipsBar = tabView.findViewById(R.id.phone_history_tab_tips_bar);
        tabView.findViewById(R.id.phone_history_tab_tips_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                // Tapping the tip hides it and opens the roaming settings.
                tipsBar.setVisibility(View.GONE);
                OfficeApp.getInstance().trackPageViewNamed("roaming_tipclick");
                EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_show_setting);
            }
        });
        tabView.findViewById(R.id.phone_history_tab_tips_bar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                tipsBar.setVisibility(View.GONE);
            }
        });
        // The indicator receives the final tab list before any page exists, so the tab buttons
        // match tabs from the start.
        tabIndicator = (TextImagPageIndicator) tabView.findViewById(R.id.phone_history_record_tab);
        tabIndicator.setDefaultView(tabs);
        pager = (ViewPager) tabView.findViewById(R.id.phone_history_record_flipper);
        pagerAdapter = new ExtendedListPagerAdapter();
        pager.setAdapter(pagerAdapter);
        tabController = new SwitchViewPanel(mContext, this);
        tabController.setContent(tabView);
        tabController.titleBar.setIsNormalMode(false);
        // Only the first page is built now, which keeps construction short; the others come in the
        // delayed task.
        loadTab(0);
        // If the first tab is the recent list and its history is empty, the second tab is built
        // and shown at once, with that page's id used as the title.
        if (tabs.get(0).equals(TabType.TAB_RECENT)) {
            HistoryRecordPage recordTab = (HistoryRecordPage) tabPanels.get(TabType.TAB_RECENT);
            if (recordTab != null && recordTab.isEmpty()) {
                loadTab(1);
                pager.setCurrentItem(1);
                tabIndicator.setCurrentItem(1);
                tabController.titleBar.getHomePageTitleText().setText(tabPanels.get(tabs.get(1)).getPageId());
            }
        }
        // After 800 ms, builds the remaining tabs in index order; index 0 is skipped because it is
        // already loaded. The roaming state is then checked again, since login may have finished
        // in the meantime.
        tabView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                for (int i = 1; i < tabs.size(); i++) {
                    loadTab(i);
                }
                Context context = mContext;
                if (RoamingUtils.isRoamingOrChinese()) {
                    if (RoamingManager.isLoggedIn() && RoamingManager.isRoamingEnabled()) {
                        roamingEnabled = true;
                    } else {
                        roamingEnabled = false;
                    }
                    if (roamingEnabled) {
                        // The swap runs only when the recent tab is still present. The order
                        // matters: removePage uses the old index before tabs changes, and
                        // loadTab(0) reads tabs.get(0), so it must come after the roaming tab is
                        // inserted at 0.
                        int tabIndex = tabs.indexOf(TabType.TAB_RECENT);
                        if (tabIndex >= 0) {
                            pagerAdapter.removePage(tabIndex);
                            tabs.remove(TabType.TAB_RECENT);
                            tabPanels.remove(TabType.TAB_RECENT);
                            tabs.add(0, TabType.TAB_ROAMINGFILES);
                            loadTab(0);
                            pagerAdapter.dataSetObservable.notifyChanged();
                        }
                    }
                }
                // The indicator is linked to the pager only here, so page-change callbacks and tap
                // tracking start after the delay.
                tabIndicator.setViewPager(pager);
                tabIndicator.setOnPageChangeListener(RecordTabPanel.this);
                tabIndicator.setOnTextImageButtonListener(tabClickListener);
            }
        }, 800);
        // One instance of each listener is created, and each one names its event through
        // getEventId.
        new RoamingEnableEvent();
        new TipsShowEvent();
        new TitleUpdateEvent();
        new RefreshEvent();
        new NewTabEvent();
        new HistoryIconRefreshEvent();
    }

    /**
     * Builds the page for tabs.get(index) only when that type has no page yet, inserts it into the
     * adapter at the same index and records it. A type that is already built leaves the adapter
     * untouched, so repeated calls, such as NewTabEvent's loop from 0, add nothing.
     */
    private void loadTab(int index) {
        ListPagerAdapter.PageItem pageItem = null;
        TabType tab = tabs.get(index);
        if (!tabPanels.containsKey(tab)) {
            switch (tab) {
                case TAB_RECENT: /*0*/
                    pageItem = new HistoryRecordPage(mContext);
                    break;
                case TAB_NEW: /*2*/
                    pageItem = new NewDocumentPanel(mContext);
                    break;
                case TAB_OPEN: /*1*/
                    pageItem = new PhoneDocumentsHomePage(mContext);
                    break;
                case TAB_MYOFFICE: /*3*/
                    pageItem = new OfficeAssistantPanel(mContext);
                    break;
                case TAB_ROAMINGFILES: /*4*/
                    pageItem = new RecordListTab(mContext);
                    break;
            }
        }
        if (pageItem != null) {
            pagerAdapter.addPage(pageItem, index);
            ((HashMap) tabPanels).put(tab, pageItem);
        }
    }

    @Override
    public final View getContentView() {
        return tabController.rootView;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Only selecting position 0 refreshes a page. That position is the recent or roaming tab
        // unless a feature flag removed the recent tab.
        if (position == 0) {
            onActivate();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final boolean showsDashPanel() {
        return false;
    }

    @Override
    public final boolean onBackPressed() {
        return tabController.onBackPressed();
    }

    /**
     * Picks the tab type from the pager's current position, which relies on tabs matching the
     * pager order. It then refreshes that page and logs a page view. The recent page refreshes
     * only while roaming is off, and the roaming list preloads only while it is on. The new-file
     * tab has no refresh. The multi-document count is updated in every case.
     */
    @Override
    public final void onActivate() {
        TabType tab = tabs.get(pager.getCurrentItem());
        switch (tab) {
            case TAB_RECENT: /*0*/
                HistoryRecordPage recordTab = (HistoryRecordPage) tabPanels.get(tab);
                if (recordTab != null && !roamingEnabled) {
                    recordTab.refreshView();
                    OfficeApp.getInstance().trackPageView((Activity) mContext, ".roamingfiles");
                }
                break;
            case TAB_OPEN: /*1*/
                PhoneDocumentsHomePage recordTab2 = (PhoneDocumentsHomePage) tabPanels.get(tab);
                if (recordTab2 != null) {
                    recordTab2.refreshCloudStorage();
                    OfficeApp.getInstance().trackPageView((Activity) mContext, ".open");
                }
                break;
            case TAB_MYOFFICE: /*3*/
                OfficeAssistantPanel recordTab3 = (OfficeAssistantPanel) tabPanels.get(tab);
                if (recordTab3 != null) {
                    recordTab3.onResume();
                    OfficeApp.getInstance().trackPageView((Activity) mContext, ".myoffice");
                }
                break;
            case TAB_ROAMINGFILES: /*4*/
                if ((RecordListTab) tabPanels.get(tab) != null && roamingEnabled) {
                    RecordListTab.preload();
                    OfficeApp.getInstance().trackPageView((Activity) mContext, ".recent");
                }
                break;
            default:
                break;
        }
        tabController.titleBar.refreshMultiDocCount();
    }

    /**
     * Releases the recent, my-office and roaming pages when they exist; the open and new-file tabs
     * have nothing released here. The roaming release is a static call, made only while roaming is
     * enabled.
     */
    @Override
    public final void dispose() {
        for (int i = 0; i < tabs.size(); i++) {
            TabType tab = tabs.get(i);
            switch (tab) {
                case TAB_RECENT: /*0*/
                    HistoryRecordPage recordTab = (HistoryRecordPage) tabPanels.get(tab);
                    if (recordTab != null) {
                        recordTab.dispose();
                        break;
                    }
                    break;
                case TAB_OPEN: /*1*/
                case TAB_NEW: /*2*/
                    break;
                case TAB_MYOFFICE: /*3*/
                    OfficeAssistantPanel recordTab3 = (OfficeAssistantPanel) tabPanels.get(tab);
                    if (recordTab3 != null) {
                        recordTab3.dispose();
                        break;
                    }
                    break;
                case TAB_ROAMINGFILES: /*4*/
                    if ((RecordListTab) tabPanels.get(tab) != null && roamingEnabled) {
                        RecordListTab.dispose();
                    }
                    break;
            }
        }
    }

    @Override
    public final void willOrientationChanged(int newOrientation) {
    }

    /**
     * Updates only the title bar's multi-document count.
     */
    @Override
    public final void refresh2() {
        tabController.titleBar.refreshMultiDocCount();
    }

    public final class RoamingEnableEvent extends AbstractEventListener {
        @Override
        public final EventId getEventId() {
            return EventId.documentManager_file_roaming_tab_enable;
        }

        @Override
        public final void onEvent(Object[] args, Object[] result) {
            // result[0] must hold a Boolean. The flag is stored even when the guard below returns,
            // so onActivate and dispose follow it from then on.
            boolean enable = ((Boolean) result[0]).booleanValue();
            roamingEnabled = enable;
            // An event asking for the tab state already shown (Logout after sync was turned off, sync
            // turned on while the records tab shows) changes nothing.
            if (enable == tabs.contains(TabType.TAB_ROAMINGFILES)) {
                return;
            }
            // Enabling swaps tabs only when the recent tab is present. If a feature flag removed
            // it, the flag changes but no roaming tab appears.
            if (enable) {
                int tabIndex = tabs.indexOf(TabType.TAB_RECENT);
                if (tabIndex >= 0) {
                    pagerAdapter.removePage(tabIndex);
                    tabs.remove(TabType.TAB_RECENT);
                    tabPanels.remove(TabType.TAB_RECENT);
                    tabs.add(0, TabType.TAB_ROAMINGFILES);
                    loadTab(0);
                    pagerAdapter.dataSetObservable.notifyChanged();
                    tabIndicator.notifyDataSetChanged();
                    tabIndicator.setCurrentItem(tabs.indexOf(TabType.TAB_ROAMINGFILES));
                }
            } else {
                // The guard above means the roaming tab is present on this path, so indexOf
                // returns a valid position. The steps mirror the enable branch, and the indicator
                // then selects the restored tab at 0.
                pagerAdapter.removePage(tabs.indexOf(TabType.TAB_ROAMINGFILES));
                tabs.remove(TabType.TAB_ROAMINGFILES);
                tabPanels.remove(TabType.TAB_ROAMINGFILES);
                tabs.add(0, TabType.TAB_RECENT);
                loadTab(0);
                pagerAdapter.dataSetObservable.notifyChanged();
                tabIndicator.notifyDataSetChanged();
                tabIndicator.setCurrentItem(tabs.indexOf(TabType.TAB_RECENT));
            }
            // The my-office page refreshes its roaming text after either swap, if that tab exists
            // and has been built.
            if (tabs.indexOf(TabType.TAB_MYOFFICE) >= 0) {
                OfficeAssistantPanel recordTab = (OfficeAssistantPanel) tabPanels.get(TabType.TAB_MYOFFICE);
                if (recordTab != null) {
                    recordTab.refreshRoamingText();
                }
            }
        }
    }

    /**
     * Shows the tip bar and hides it again 5000 ms later through a delayed message with what 1.
     */
    public final class TipsShowEvent extends AbstractEventListener {
        private Handler mHandler;

        public TipsShowEvent() {
            // Handler(Callback) binds to the looper of the thread that runs this constructor, so
            // the hide runs on that thread. Returning false lets the Handler's own handleMessage
            // run as well.
            this.mHandler = new Handler(new Handler.Callback() {
                @Override
                public final boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1: /*1*/
                            tipsBar.setVisibility(View.GONE);
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_raoming_recordlist_show_first_time_info;
        }

        @Override
        public final void onEvent(Object[] args, Object[] result) {
            tipsBar.setVisibility(View.VISIBLE);
            // Each event queues its own hide. If the bar was already closed by a tap, the later
            // message sets GONE again and nothing visible changes.
            this.mHandler.sendEmptyMessageDelayed(1, 5000L);
        }
    }
}
