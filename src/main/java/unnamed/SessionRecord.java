/*
 * Record holding a token and label for one server and user, plus the inherited row id.
 */
package unnamed;

public final class SessionRecord extends DaoRecord {
    public String label;
    public String token;
    
    public SessionRecord(String server, String userid, String token, String label) {
        this.userid = userid;
        this.server = server;
        this.token = token;
        this.label = label;
    }
}
