/*
 * Drives the document manager's notice carousel, whose state all lives in the NoticeCarousel this
 * class reaches into directly. checkInfoFetch reloads the cached unread notices when the last
 * fetch was today, and otherwise starts a network fetch on Wi-Fi outside the Japan version.
 * nextMessage starts rotation on first use and returns the current notice. markCurrentRead removes
 * that notice from the unread list, records its id as read, persists both and restarts rotation.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.norvavio.moffice.OfficeApp;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

public final class InfoFetchManager {
    private NoticeCarousel fetcher;
    private Context mContext;
    private Runnable updateViewRunnable = new Runnable() {
        public final void run() {
            EventCenter.getInstance().dispatch(null, EventId.documentManager_updateInfoFetchView);
        }
    };

    public InfoFetchManager(Context context) {
        this.mContext = context;
        this.fetcher = new NoticeCarousel(this.mContext, this.updateViewRunnable);
    }

    public final void checkInfoFetch() {
        // Same-day is judged against the stored infoFetchTime, so on a new day the network path is
        // taken instead.
        if (DateUtil.isSameDay(new Date(OfficeApp.getInstance().getAppStateStore().appPrefs.infoFetchTime), new Date())) {
            // already fetched today: reload the cached unread items
            ArrayList list = (ArrayList) this.fetcher.storage.load("UNREADITEMS");
            this.fetcher.items = list == null ? new ArrayList<>() : list;
            EventCenter.getInstance().dispatch(null, EventId.documentManager_updateInfoFetchView);
        } else if (NetworkHttpUtil.isWifiConnected(this.mContext) && !FeatureChecker.isJapanVersion()) {
            // A fetch still in progress is not restarted.
            if (this.fetcher.fetchTask == null || this.fetcher.fetchTask.isFinished()) {
                ConnectivityManager connectivityManager = (ConnectivityManager) this.fetcher.mContext.getSystemService("connectivity");
                NetworkInfo activeNetworkInfo;
                boolean connected = connectivityManager != null
                        && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null
                        && activeNetworkInfo.isConnected();
                // Beyond the Wi-Fi check above, an active connected network is required before the
                // task starts.
                if (connected) {
                    this.fetcher.fetchTask = this.fetcher.new FetchTask();
                    this.fetcher.fetchTask.setCallback(this.fetcher.onUpdate);
                    this.fetcher.fetchTask.execute(new URL[]{this.fetcher.buildUrl()});
                }
            }
        }
    }

    public final int getUnreadCount() {
        return this.fetcher.items.size();
    }

    public final NoticeItem nextMessage() {
        // The first call creates the handler and starts rotation at index 0; later calls only read
        // the current item.
        if (this.fetcher.rotateHandler == null) {
            this.fetcher.rotateHandler = this.fetcher.new RotateHandler();
            this.fetcher.index = 0;
            this.fetcher.rotateHandler.sendEmptyMessage(0);
        }
        this.fetcher.currentItem = this.fetcher.getCurrentItem();
        return this.fetcher.currentItem;
    }

    /**
     * Requires nextMessage to have run first, because rotateHandler is only created there.
     */
    public final void markCurrentRead() {
        if (this.fetcher.currentItem != null) {
            NoticeItem currentItem = this.fetcher.currentItem;
            if (this.fetcher.items != null ? this.fetcher.items.contains(currentItem) : false) {
                this.fetcher.items.remove(currentItem);
                this.fetcher.saveUnread(this.fetcher.items);
            }
            if (!this.fetcher.isRead(currentItem)) {
                this.fetcher.readIds.add(currentItem.getMessageId());
                ArrayList<String> readIds = this.fetcher.readIds;
                this.fetcher.storage.save("READITEMS", readIds);
            }
        }
        // Dropping pending rotate messages and sending one now moves rotation on at once instead
        // of waiting.
        this.fetcher.rotateHandler.removeMessages(0);
        this.fetcher.rotateHandler.sendEmptyMessage(0);
    }
}
