package unnamed;

/**
 * A hash fed in pieces. finish writes the hash into out and starts afresh.
 */
public interface Digest {
    void update(byte[] data, int offset, int length);

    void finish(byte[] out);

    /** The length of the hash in bytes. */
    int getLength();
}
