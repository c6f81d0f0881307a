/*
 * Record pairing a token with a file id for one server and user.
 */
package unnamed;

public final class FidMapRecord extends DaoRecord {
    public String token;
    public String fileId;
    
    public FidMapRecord(String server, String userid, String token, String fileId) {
        this.userid = userid;
        this.server = server;
        this.token = token;
        this.fileId = fileId;
    }
}
