package cn.norvavio.moss.xpxml.reader.cpp;

/**
 * Called back by the native reader while it indexes a sheet part: the file size, where the sheet
 * data starts and ends, and the byte range of each run of rows.
 */
public interface CppSheetInteraction {
    void setFileSize(int fileSize);

    void startSheetDataOffset(int startOffset);

    void endSheetDataOffset(int endOffset);

    void addRowRange(int startRow, int endRow, int startOffset, int endOffset);
}
