/*
 * Reads a locale resource from XML with SAX into a Properties map from name to value. An element
 * with a type attribute opens a named entry. A string entry takes the element's text when it ends,
 * and a string-array entry gets an ArrayList that each nested item element appends its text to.
 * load resets all state, parses the stream and returns false on any error; getString and
 * getStringArray then read the map.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlResourceParser extends DefaultHandler implements LocaleResource {
    private SAXParser parser;
    private StringBuffer text;
    private Properties strings;
    /**
     * The two stacks are pushed together in startElement and popped together in endElement.
     */
    private Stack<String> typeStack;
    private Stack<String> nameStack;

    private XmlResourceParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is needed because the handlers compare localName, which SAX reliably
        // fills only in this mode.
        factory.setNamespaceAware(true);
        // 初始化 parser
        parser = factory.newSAXParser();
        text = new StringBuffer();
        strings = new Properties();
        typeStack = new Stack<>();
        nameStack = new Stack<>();
    }


    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        // SAX may deliver an element's text in several chunks, so each chunk is appended.
        text.append(chars, start, length);
    }

    @Override
    public final String getString(String name) {
        assert !strings.isEmpty();

        // A missing name gives null, and a name stored as a list makes this cast throw
        // ClassCastException.
        return (String) strings.get(name);
    }

    @Override
    public final List<String> getStringArray(String name) {
        assert !strings.isEmpty();

        // A name stored as a single string makes this cast throw ClassCastException.
        return (List<String>) strings.get(name);
    }

    @Override
    public final void destroy() {
        parser = null;
        strings.clear();
        strings = null;
        typeStack = null;
        nameStack = null;
        text = null;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("item")) {
            //如果元素是 item，需要把 text 添加到与 nameStack 第一个元素对应的 ArrayList 中。
            String name = nameStack.firstElement();
            ArrayList<String> list = (ArrayList) strings.get(name);
            assert list != null;

            list.add(text.toString());
        } else if (!typeStack.isEmpty()) {
            // 如果 typeStack 栈顶元素为 "string"，则将 text 添加到 strings 中。
            String xmlType = typeStack.pop();
            if (xmlType.equals("string")) {
                strings.put(localName, text.toString());
            }

            nameStack.pop();
        }

    }

    public final Properties getProperties() {
        return strings;
    }

    @Override
    public final boolean load(InputStream stream) {
        boolean loaded = true;

        try {
            // Some parsers do not support reset, so a new one is built; if that also fails, the
            // old parser is kept.
            parser.reset();
        } catch (UnsupportedOperationException e) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);

            try {
                parser = factory.newSAXParser();
            } catch (Exception ignored) {
            }
        }

        // The state is cleared so entries from an earlier load cannot mix into this one.
        strings.clear();
        typeStack.clear();
        nameStack.clear();
        text.setLength(0);

        try {
            parser.parse(stream, this);
        } catch (Exception e) {
            // Entries stored before the error stay in the map even though load reports false.
            loaded = false;
        }

        return loaded;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        assert attributes != null;

        // The buffer is cleared on every start tag, so an element's text is only what follows the
        // last start tag inside it.
        text.setLength(0);
        String value = attributes.getValue("type");
        if (value != null) {
            //如果元素的 attributes 有 type 属性，将 type 属性值添加到 typeStack 中。
            typeStack.push(value);
            nameStack.push(localName);
            // A list is created only once per name, so repeated string-array elements with the
            // same name extend one list.
            if (value.equals("string-array") && strings.get(localName) == null) {
                ArrayList<String> list = new ArrayList<>();
                strings.put(localName, list);
            }
        }

    }

    public static final class Factory {
        /**
         * Returns null if no SAX parser can be configured, so callers must check the result.
         */
        public static XmlResourceParser create() {
            XmlResourceParser result = null;

            try {
                result = new XmlResourceParser();
            } catch (Exception ignored) {
            }

            return result;
        }
    }
}
