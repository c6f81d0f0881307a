/*
 * A history record as the record list handles it: id, name, summary, uri, dates, flags for star,
 * encryption, deletion and upload, and its attachments. getField looks values up by the field
 * names that queries filter and sort on. It extends Syncable.
 */
package unnamed;

import java.util.List;

public interface FileSummary extends Syncable {
    
    void setOrder(int order);
    void setSizeBytes(long version);
    void setFiles(List<Attachment> attachments);
    List<Attachment> getFiles();
    public long getModified();
    
    public int getType();
    
    /**
     * The interface declares both isStarred/setStarred and isStar/setStar and ties neither pair to
     * the other.
     */
    public boolean isStarred();

    public boolean isStar();

    public void setStar(boolean star);

    public boolean isEncrypted();

    public void setEncrypted(boolean encrypted);
    
    public boolean isDeleted();
    
    public boolean isUploaded();

    public void setStarred(boolean star);
    public long getDate();

    public String getId();

    public String getName();

    /** The value of a named field ("history.name", "history.star", ...) that queries filter and sort on. */
    Object getField(String name);

    public String getSummary();

    public String getUri();

    public void setDate(long date);

    public void setName(String name);

    public void setSummary(String summary);

    public void setUri(String uri);
    public void setDeleted(boolean deleted);

    public void setUploaded(boolean uploaded);

}
