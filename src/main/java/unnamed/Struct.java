package unnamed;

/**
 * A fixed-layout record of the Word binary tables, written out as its bytes.
 */
public interface Struct {
    byte[] toByteArray();
}
