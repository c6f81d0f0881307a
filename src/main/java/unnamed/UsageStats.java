/*
 * Reads usage counters from a DocumentCache: the component open count defaults to 0, and the
 * document manager show time is parsed as a long. The show time is 0 when the key is missing or
 * its value is not a number.
 */
package unnamed;

import android.content.Context;

public final class UsageStats {
    public DocumentCache store;

    public UsageStats(Context context) {
        this.store = new DocumentCache(context);
    }

    public final int getComponentOpenTimes() {
        return this.store.getInt("COMPONENT_OPEN_TIMES", 0);
    }

    public final long getDocumentManagerShowTime() {
        long j = 0L;
        String str = this.store.get("FLAG_DOCUMENTMANAGER_SHOWTIME");
        if (str != null) {
            try {
                j = Long.parseLong(str);
            } catch (NumberFormatException e) {
            }
        }
        return j;
    }
}
