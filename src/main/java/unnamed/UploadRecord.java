/*
 * One row of an upload table: row id, timestamp, status, path, attempt count and sync code.
 */
package unnamed;

public final class UploadRecord implements Comparable {
    public int id;
    public long time;
    public int status;
    public String path;
    public int tryTimes;
    public int syncCode;

    public UploadRecord(int i, long j, int i2, String str, int i3, int i4) {
        this.id = i;
        this.time = j;
        this.status = i2;
        this.path = str;
        this.tryTimes = i3;
        this.syncCode = i4;
    }

    /**
     * Orders by ascending id. The cast throws ClassCastException for an argument of any other
     * type.
     */
    public final int compareTo(Object obj) {
        return this.id - ((UploadRecord) obj).id;
    }
}
