package unnamed;

/**
 * One file attached to a record, identified by id and carrying a uri, a sha1, a mime type and a revision.
 */
public interface Attachment {
    public String getId();
    public void setRevision(int revision);
    
    public void setContent(byte[] content);
    public String getMime();
    public String getUri();
    public void setUri(String uri);
    public String getSha1();
    public int getRevision();
}
