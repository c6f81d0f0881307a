package unnamed;

/** What opened the share options: closed once a share action has started. */
public interface ShareMenuHost {
    void close();
}
