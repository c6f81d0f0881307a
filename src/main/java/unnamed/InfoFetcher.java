package unnamed;

import android.content.Context;

import java.net.URL;
import java.util.ArrayList;

/**
 * The history screen's notices, fetched through NoticeCarousel: the unread ones are counted and
 * shown one at a time; onUpdate runs whenever the list changes.
 */
public final class InfoFetcher {
    private final NoticeCarousel carousel;

    public InfoFetcher(Context context, Runnable onUpdate) {
        carousel = new NoticeCarousel(context, onUpdate);
    }

    public final int getCount() {
        return carousel.items.size();
    }

    public final NoticeItem getInfoItem() {
        carousel.currentItem = carousel.getCurrentItem();
        return carousel.currentItem;
    }

    /** The shown notice counts as read: it leaves the unread list and its id is stored. */
    public final void resetFetch() {
        NoticeItem item = carousel.currentItem;
        if (item == null) {
            return;
        }
        carousel.items.remove(item);
        carousel.saveUnread(carousel.items);
        if (!carousel.isRead(item)) {
            carousel.readIds.add(item.getMessageId());
            carousel.storage.save("READITEMS", carousel.readIds);
        }
        carousel.currentItem = null;
    }

    /** Reloads the unread notices kept from today's fetch. */
    @SuppressWarnings("unchecked")
    public final void refreshNow() {
        ArrayList<NoticeItem> list = (ArrayList<NoticeItem>) carousel.storage.load("UNREADITEMS");
        carousel.items = list == null ? new ArrayList<NoticeItem>() : list;
    }

    /** Starts a fetch unless one is still running. */
    public final void fetchInBackground() {
        if (carousel.fetchTask == null || carousel.fetchTask.isFinished()) {
            URL url = carousel.buildUrl();
            if (url != null) {
                carousel.fetchTask = carousel.new FetchTask();
                carousel.fetchTask.setCallback(carousel.onUpdate);
                carousel.fetchTask.execute(new URL[] { url });
            }
        }
    }
}
