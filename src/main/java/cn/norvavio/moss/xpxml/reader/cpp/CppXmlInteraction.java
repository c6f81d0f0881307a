package cn.norvavio.moss.xpxml.reader.cpp;

/**
 * Called back by the native XML reader for each attribute, text run and block of raw bytes of the
 * part it converts.
 */
public interface CppXmlInteraction {
    void addAttr(int sid, String value);

    void addByteArray(byte[] bytes, int length);

    void addText(String value);
}
