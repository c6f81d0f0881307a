/*
 * Mutable CharSequence that adds in-place edits, insertion, bulk character copy, search and an
 * explicit dispose step.
 */
package unnamed;

public interface TextBuffer extends CharSequence {
    void setCharAt(int index, char ch);
    int indexOf(char ch);
    int insert(char[] cs, int off, int len);
    int insert(CharSequence seq, int index, int off);
    void getChars(int srcBegin, int srcEnd, char[] cs, int off);
    void dispose();
}
