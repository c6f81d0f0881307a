package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *Xml 文本文件解析器
 */
public final class XmlParser {

    /** 输入流 */
    private BufferedInputStream stream = null;

    /** 读取的字符缓冲区大小 */
    private static int charBufferSize = 2048;

    /** 是否Xml文本文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     */
    public XmlParser(BufferedInputStream stream) {
        this.stream = stream;
    }

    /** Text a reader keeps between the parts it reads; emptied after each part. */
    public ParserCache cache = new ParserCache();

    /** The tags this parser knows. */
    public final ParserSettings settings = new ParserSettings();

    private boolean strict = true;

    /** Tells the handlers registered here of each element as it is read. */
    private final StreamReader reader = new StreamReader();

    /** A parser for parse alone. */
    public XmlParser() {
    }

    /**
     * A lax parser drops the control characters that XML does not allow (such as a stray 0x0B in
     * a part), where a strict one fails on them.
     */
    public final void setStrict(boolean strict) {
        this.strict = strict;
    }

    /**
     * The handler is told of each element at the path tagName (such as "/document/body"), or of
     * each element named tagName (such as "bookmarkStart") wherever it stands.
     */
    public final void registerHandler(String tagName, TagHandler handler) {
        if (tagName.startsWith("/")) {
            this.reader.registerHandler(tagName, handler);
        } else {
            this.reader.addNameHandler(tagName, handler);
        }
    }

    /** Reads a whole XML document into its tree of nodes. */
    public final XmlDocument parse(InputStream in) throws XmlException, IOException {
        return XmlDocument.read(this.strict ? in : new ControlCharFilter(in), this.reader);
    }

    /**
     * Leaves out the bytes 0x00-0x08, 0x0B, 0x0C and 0x0E-0x1F. No byte of a multi-byte UTF-8
     * character is below 0x80, so the text around them stays whole.
     */
    private static final class ControlCharFilter extends java.io.FilterInputStream {
        ControlCharFilter(InputStream in) {
            super(in);
        }

        private static boolean isAllowed(int b) {
            return b >= 0x20 || b == 0x09 || b == 0x0A || b == 0x0D;
        }

        @Override
        public int read() throws IOException {
            int b;
            do {
                b = super.read();
            } while (b >= 0 && !isAllowed(b));
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int count;
            do {
                count = super.read(buffer, offset, length);
                int kept = 0;
                for (int i = 0; i < count; i++) {
                    if (isAllowed(buffer[offset + i] & 0xFF)) {
                        buffer[offset + kept++] = buffer[offset + i];
                    }
                }
                if (count > 0) {
                    count = kept;
                }
            } while (count == 0);
            return count;
        }
    }

    /**
     * 是否Xml文本文件
     */
    public final boolean isXml() {

        if (cachedResult != null) {
            return cachedResult;
        }
        if (stream == null) {
            cachedResult = false;
            return cachedResult;
        }

        char[] buf = new char[charBufferSize];
        String str = null;
        try {
            // Platform default charset, single read of up to 2048 chars. The stream is consumed
            // and not rewound, so the result is cached.
            InputStreamReader reader = new InputStreamReader(stream);
            int len = reader.read(buf);
            if (len <= 0) {
                cachedResult = false;
                return cachedResult;
            }
            str = new String(buf, 0, len);
        } catch (IOException e) {
            String s = e.getMessage();
            if (s != null) {
                System.out.println(s);
            }
            cachedResult = false;
            return cachedResult;
        }

        if (str == null || str.length() == 0) {
            cachedResult = false;
            return cachedResult;
        } else if (str.contains("<?xml")) {
            cachedResult = true;
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}
