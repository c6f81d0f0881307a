/*
 * Queue entry with an id, a retry count and a last-modified time in epoch milliseconds. Gson
 * exposes all three fields under their own names. Instances sort oldest first and are equal by id
 * alone.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class QueuedItem implements Comparable {
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("retryCount")
    int retryCount;
    @Expose
    @SerializedName("lastModified")
    long lastModified;

    public QueuedItem() {
        // A new item gets a generated id, zero retries and the current time.
        this.id = UuidUtils.generateUuid();
        this.retryCount = 0;
        this.lastModified = new Date().getTime();
    }

    public QueuedItem(String id) {
        this.id = id;
        this.retryCount = 0;
        this.lastModified = new Date().getTime();
    }

    @Override
    public final int compareTo(Object obj) {
        // Ordering reads only lastModified, so two items stamped in the same millisecond compare
        // as 0 whatever their ids. A non-QueuedItem argument throws ClassCastException.
        QueuedItem queuedItem = (QueuedItem) obj;
        if (this.lastModified < queuedItem.lastModified) {
            return -1;
        }
        return this.lastModified > queuedItem.lastModified ? 1 : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof QueuedItem) {
            QueuedItem queuedItem = (QueuedItem) obj;
            // Returns false when the other item's id is null, even if this id is null too.
            if (queuedItem != null && queuedItem.id != null) {
                return queuedItem.id.equals(this.id);
            }
            return false;
        }
        return false;
    }

    @Override
    public final String toString() {
        return "name:" + this.id + ", retryCount:" + this.retryCount + ", lastModified:" + this.lastModified;
    }
}
