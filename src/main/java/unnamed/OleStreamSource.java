package unnamed;

/**
 * A stream of a compound document held in memory, which the Word tables seek and read.
 */
public class OleStreamSource extends StreamReader {

    public OleStreamSource(byte[] data) {
        super(data);
    }
}
