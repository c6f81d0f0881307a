/*
 * Plain record of a user id, a user name, a maximum file size and total, used and recycled quota,
 * with toString listing every field on one line.
 */
package unnamed;

public final class TComAccount {
    public String userId;
    public String userName;
    public long maxFileSize;
    public long quotaTotal;
    public long quotaUsed;
    public long quotaRecycled;

    @Override
    public final String toString() {
        return "MyTComAccount [user_id=" + this.userId + ", user_name=" + this.userName
                + ", max_file_size=" + this.maxFileSize + ", quota_total=" + this.quotaTotal
                + ", quota_used=" + this.quotaUsed + ", quota_recycled=" +
                this.quotaRecycled + "]";
    }
}
