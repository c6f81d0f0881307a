/*
 * Task row for a server and user: a name, a data string and an integer phase, stored by
 * TaskBackupDao.
 */
package unnamed;

public final class TaskRecord extends DaoRecord {
    public String data;
    public String name;
    public int phase;
    
    public TaskRecord(String server, String userid, String name, String data, int phase) {
        this.userid = userid;
        this.server = server;
        this.name = name;
        this.data = data;
        this.phase = phase;
    }

}
