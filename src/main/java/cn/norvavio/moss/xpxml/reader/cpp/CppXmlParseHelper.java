/*
 * Parses a slice of data into rootElement by wiring a fresh CppXmlHandler, through a
 * CppXmlAdapter, to CppXmlReader.convertXml and returning its result.
 */
package cn.norvavio.moss.xpxml.reader.cpp;

import unnamed.XmlNode;

public final class CppXmlParseHelper {

    /**
     * parse a section of data.
     */
    public static int parse(String data, int offset, int length, XmlNode rootElement, boolean ignoreFirst) {
        CppXmlHandler handler = new CppXmlHandler(rootElement, ignoreFirst);
        return CppXmlReader.convertXml(data, offset, length, new CppXmlAdapter(handler));
    }

}
