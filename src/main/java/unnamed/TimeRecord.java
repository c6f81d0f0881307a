/*
 * Record holding one long timestamp for a server and user pair.
 */
package unnamed;

public final class TimeRecord extends DaoRecord {
    public long timestamp;
    
    public TimeRecord(String server, String userid, long timestamp) {
        this.userid = userid;
        this.server = server;
        this.timestamp = timestamp;
    }
}
