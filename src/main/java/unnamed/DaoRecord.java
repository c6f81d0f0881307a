/*
 * Shared base for stored records; rowId starts at -1 until a DAO sets it from _id.
 */
package unnamed;

public abstract class DaoRecord {
    public long rowId = -1;
    public String userid;
    public String server;
}
