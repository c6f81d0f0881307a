/*
 * wrap returns its argument unchanged, null included.
 */
package unnamed;

public final class TextBufferUtils {

    public static CharSeq wrap(CharSeq charSeq) {
        if (charSeq == null)
            return null;
        else
            return charSeq;
    }
}
