package cn.norvavio.moss.xpxml.reader.cpp;

/**
 * Called back by the native reader while it indexes the shared strings part: the counts, then the
 * byte range of each run of string items.
 */
public interface CppStringsInteraction {
    void setCount(int count);

    void setUniqueCount(int count);

    void addStringItem(int startIndex, int endIndex, int firstRow, int lastRow);

    boolean isValid();
}
