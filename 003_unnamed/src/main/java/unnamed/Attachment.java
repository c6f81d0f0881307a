package unnamed;

/**
 * One file attached to a record, identified by id and carrying a uri, a sha1 and a type.
 */
public interface Attachment {
    public String getId();
    public void setOrder(int order);
    
    public void setContent(byte[] content);
    public String getSummary();
    public String getUri();
    public void setUri(String uri);
    public String getSha1();
    public int getType();
}
