/*
 * Declares an editable text contract: reading by char or code point index, copying ranges into
 * arrays, positioned cursors for reading, a buffer for writing, and in-place set, delete, insert
 * and append edits.
 */
package unnamed;

public interface CharSeq {
    int length();

    TextCursor getSegment(int start);

    int codePointAt(int index);

    TextCursor getReader();

    int codePointBefore(int index);

    void getChars(int start, int end, char[] dest, int offset);

    void setCharAt(int index, char c);

    void delete(int start, int end);

    void insert(int index, String str, int offset, int c);

    void append(char[] str, int offset, int c);

    void append(String str, int offset, int c);

    void insertChars(int dstoffset, char[] src, int srcoffset, int srcend);

    void append(char c);

    char charAt(int i);

    TextBuffer getWriter();
}
