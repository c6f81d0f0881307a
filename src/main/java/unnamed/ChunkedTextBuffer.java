package unnamed;

import java.util.ArrayList;

/**
 * An append-only text store in memory, kept in chunks of 2048 characters so that growing it never
 * copies what it already holds. Each insert returns the offset where its text now starts.
 */
public final class ChunkedTextBuffer implements TextBuffer {
    private static final int CHUNK_SIZE = 2048;

    private ArrayList<char[]> chunks = new ArrayList<char[]>();
    private int length;

    @Override
    public final int length() {
        return length;
    }

    @Override
    public final char charAt(int index) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index " + index + ", length " + length);
        }
        return chunks.get(index / CHUNK_SIZE)[index % CHUNK_SIZE];
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        char[] chars = new char[end - start];
        getChars(start, end, chars, 0);
        return new String(chars);
    }

    @Override
    public final String toString() {
        return subSequence(0, length).toString();
    }

    @Override
    public final void setCharAt(int index, char ch) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index " + index + ", length " + length);
        }
        chunks.get(index / CHUNK_SIZE)[index % CHUNK_SIZE] = ch;
    }

    /** Appends ch and returns its offset. */
    @Override
    public final int indexOf(char ch) {
        int offset = length;
        append(ch);
        return offset;
    }

    @Override
    public final int insert(char[] cs, int off, int len) {
        int offset = length;
        for (int i = 0; i < len; i++) {
            append(cs[off + i]);
        }
        return offset;
    }

    /** Appends len characters of seq from start and returns where they begin. */
    @Override
    public final int insert(CharSequence seq, int start, int len) {
        int offset = length;
        for (int i = 0; i < len; i++) {
            append(seq.charAt(start + i));
        }
        return offset;
    }

    @Override
    public final void getChars(int srcBegin, int srcEnd, char[] cs, int off) {
        for (int i = srcBegin; i < srcEnd; i++) {
            cs[off++] = charAt(i);
        }
    }

    private void append(char ch) {
        if (length == chunks.size() * CHUNK_SIZE) {
            chunks.add(new char[CHUNK_SIZE]);
        }
        chunks.get(length / CHUNK_SIZE)[length % CHUNK_SIZE] = ch;
        length++;
    }

    @Override
    public final void dispose() {
        chunks.clear();
        length = 0;
    }
}
