/*
 * Implements CppXmlInteraction by sending attribute and text callbacks straight to a CppXmlHandler
 * and routing packed byte records through a CppXmlByteDecoder built on that same handler, so both
 * paths build one tree.
 */
package cn.norvavio.moss.xpxml.reader.cpp;

/**
 * Use adapter to provide external interface.
 */

final class CppXmlAdapter implements CppXmlInteraction {

    private CppXmlHandler mHandler;
    private CppXmlByteDecoder mByteDecoder;
    
    public CppXmlAdapter(CppXmlHandler handler) {
        mHandler = handler;
        mByteDecoder = new CppXmlByteDecoder(mHandler);
    }

    public final void addAttr(int sid, String value) {
        mHandler.addAttr(sid, value);
    }

    public final void addByteArray(byte[] ba, int len) {
        mByteDecoder.addByteArray(ba, len);
    }

    public final void addText(String value) {
        mHandler.addText(value);
    }

}
