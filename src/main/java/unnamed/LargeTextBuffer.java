package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;

/**
 * An append-only text store kept in a temporary file mapped into memory, for documents too long
 * to hold comfortably on the heap. setCapacity maps room for that many characters; an insert past
 * the room doubles it. Each insert returns the offset where its text now starts.
 */
public final class LargeTextBuffer implements TextBuffer {
    private File file;
    private RandomAccessFile randomAccessFile;
    private CharBuffer chars;
    private int length;

    public LargeTextBuffer() throws IOException {
        file = File.createTempFile("text", ".buf");
        file.deleteOnExit();
        randomAccessFile = new RandomAccessFile(file, "rw");
    }

    /** Maps room for capacity characters, keeping what is stored; it never shrinks. */
    public final void setCapacity(int capacity) throws IOException {
        if (chars != null && capacity <= chars.capacity()) {
            return;
        }
        randomAccessFile.setLength(capacity * 2L);
        chars = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, capacity * 2L).asCharBuffer();
    }

    private void ensureRoom(int more) {
        int capacity = chars == null ? 0 : chars.capacity();
        if (length + more > capacity) {
            try {
                setCapacity(Math.max(length + more, capacity * 2));
            } catch (IOException e) {
                throw new IllegalStateException("cannot grow the text buffer", e);
            }
        }
    }

    @Override
    public final int length() {
        return length;
    }

    @Override
    public final char charAt(int index) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("index " + index + ", length " + length);
        }
        return chars.get(index);
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        char[] result = new char[end - start];
        getChars(start, end, result, 0);
        return new String(result);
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
        chars.put(index, ch);
    }

    /** Appends ch and returns its offset. */
    @Override
    public final int indexOf(char ch) {
        ensureRoom(1);
        chars.put(length, ch);
        return length++;
    }

    @Override
    public final int insert(char[] cs, int off, int len) {
        ensureRoom(len);
        int offset = length;
        for (int i = 0; i < len; i++) {
            chars.put(length++, cs[off + i]);
        }
        return offset;
    }

    /** Appends len characters of seq from start and returns where they begin. */
    @Override
    public final int insert(CharSequence seq, int start, int len) {
        ensureRoom(len);
        int offset = length;
        for (int i = 0; i < len; i++) {
            chars.put(length++, seq.charAt(start + i));
        }
        return offset;
    }

    @Override
    public final void getChars(int srcBegin, int srcEnd, char[] cs, int off) {
        if (srcBegin < 0 || srcEnd > length || srcBegin > srcEnd) {
            throw new IndexOutOfBoundsException(srcBegin + ".." + srcEnd + ", length " + length);
        }
        for (int i = srcBegin; i < srcEnd; i++) {
            cs[off++] = chars.get(i);
        }
    }

    @Override
    public final void dispose() {
        chars = null;
        length = 0;
        try {
            randomAccessFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
    }
}
