package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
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
