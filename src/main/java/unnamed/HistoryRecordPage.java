/*
 * Specializes the history base page as the first pager tab and adds an InfoFetchManager plus event
 * listener classes tied to it. Each listener names one EventId. When invoked, a listener either
 * writes an answer into result[0] (login state, record count, unread count, next message) or
 * performs an action (check fetch, mark current read, refresh the header's fetch info, refresh or
 * tap the try view). The overridden refreshView reloads records and the pull-to-refresh state
 * before the base refresh runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class HistoryRecordPage extends HistoryRecordBasePage implements ExtendedListPagerAdapter.ExtendedPageItem {
    private String TAG = null;
    
    /**
     * Created lazily by whichever try-view event arrives first, then shared by both try-view
     * handlers.
     */
    private TryViewController tryViewController;
    InfoFetchManager fetchManager;

    private final class TryViewRefresher extends AbstractEventListener {

        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            TryViewController controller;
            // mContext must be an Activity, since the controller is built with a cast. Its host
            // shows the try view inside this page's layout.
            if (tryViewController != null) {
                controller = tryViewController;
            } else {
                tryViewController = new TryViewController((Activity) mContext, new PayViewHost(HistoryRecordPage.this));
                controller = tryViewController;
            }
            controller.refreshTryView();
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_refreshTryView;
        }
    }

    private final class PopActivationHandler extends AbstractEventListener {

        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            TryViewController controller;
            if (tryViewController != null) {
                controller = tryViewController;
            } else {
                tryViewController = new TryViewController((Activity) mContext, new PayViewHost(HistoryRecordPage.this));
                controller = tryViewController;
            }
            // Same lazy creation as TryViewRefresher, then reacts to a tap instead of a refresh.
            controller.onTryViewTapped();
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_popActivation;
        }
    }

    public final class LoginStatusProvider extends AbstractEventListener {

        protected LoginStatusProvider() {
        }

        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            // Writes a Boolean into the first result slot, so callers must pass a result array
            // with at least one element.
            result[0] = HistoryRecordPage.this.recordManager.isLoggedIn();
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_historyRecord_service_isLogin;
        }
        
    }
    
    private final class UnreadCountProvider extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            // Like the other providers, answers through result[0] and ignores parameter.
            result[0] = HistoryRecordPage.this.fetchManager.getUnreadCount();
        }
        
        @Override
        public final EventId getEventId() {
            return EventId.documentManager_getUnReadItemsCount;
        }
    }
    
    private final class CurrentFetchInfoProvider extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            result[0] = HistoryRecordPage.this.fetchManager.nextMessage();
        }
        
        @Override
        public final EventId getEventId() {
            return EventId.documentManager_getCurrentFetchInfo;
        }
    }
    
    private final class FetchInfoChecker extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            HistoryRecordPage.this.fetchManager.checkInfoFetch();
        }
        
        @Override
        public final EventId getEventId() {
            return EventId.documentManager_checkInfoFetch;
        }
    }
    
    private final class FetchViewUpdater extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            // Reaches the header's view holder directly; headerView is built by the base
            // constructor, so it exists by the time this runs.
            HistoryRecordPage.this.headerView.viewHolder.refreshInfoFetch();
        }
        
        @Override
        public final EventId getEventId() {
            return EventId.documentManager_updateInfoFetchView;
        }
    }
    
    private final class FetchInfoRemover extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            HistoryRecordPage.this.fetchManager.markCurrentRead();
        }
        
        @Override
        public final EventId getEventId() {
            return EventId.documentManager_removeCurrentInfoFetch;
        }
    }
    
    private final class HistoryCountProvider extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            // Reports the adapter's item count, so the list header view is not included.
            result[0] = HistoryRecordPage.this.adapter.getCount();
        }
        
        @Override
        public final EventId getEventId() {
            return EventId.documentManager_historyRecord_count;
        }
    }
    
    /**
     * super(context) builds every view and the loader first. fetchManager is assigned afterwards,
     * so base constructor code cannot use it. refreshView is called last, once all fields are set.
     */
    public HistoryRecordPage(Context context) {
        super(context);
        fetchManager = new InfoFetchManager(context);
        LoginStatusProvider loginStatusProvider = new LoginStatusProvider();
        HistoryCountProvider countProvider = new HistoryCountProvider();
        FetchViewUpdater infoFetchUpdater = new FetchViewUpdater();
        FetchInfoRemover infoFetchRemover = new FetchInfoRemover();
        CurrentFetchInfoProvider infoFetchProvider = new CurrentFetchInfoProvider();
        UnreadCountProvider infoUnreadCountProvider = new UnreadCountProvider();
        FetchInfoChecker infoFetchChecker = new FetchInfoChecker();
        PopActivationHandler tryView = new PopActivationHandler();
        TryViewRefresher tryViewError = new TryViewRefresher();
        refreshView();
    }
    
    /**
     * Index 0 of the RecordTabPanel arrays ties this page to the first tab; the home page uses
     * index 1.
     */
    @Override
    public final int getPageId() {
        return RecordTabPanel.tabTitles[0];
    }

    @Override
    public final int getSubId() {
        return RecordTabPanel.tabIcons[0];
    }
    
    @Override
    public final int getSubIndex() {
        return RecordTabPanel.tabIconsSelected[0];
    }
    
    @Override
    public final void refreshView() {
        // Order matters: records are reloaded, then pull-to-refresh is updated, and only then does
        // the base method recompute the empty view from the adapter.
        this.recordManager.refresh();
        super.updatePullRefreshState();
        super.refreshView();
    }
    
    @Override
    public final View getContentView() {
        return this.rootView;
    }
}
