/*
 * Guesses whether a stream holds a MIME (mht) document by scanning its first 20 lines, decoded
 * with the platform default charset. It looks for a MIME-VERSION header together with a
 * CONTENT-TYPE header or a BOUNDARY parameter. The answer is cached, and the call consumes the
 * stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 *mht文件解析器
 */
public final class MhtParser {

    /** mht 解析读到的最大行数 */
    private static int maxLines = 20;

    /** 输入流 */
    private BufferedInputStream stream = null;

    /** 是否mht文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param stream mht文件输入流
     */
    public MhtParser(BufferedInputStream stream) {
        this.stream = stream;
    }

    /**
     * 读取一行数据，读到结尾或读取出错时返回空。
     * @param reader 文件读取器
     * @return mht 文件的一行
     */
    private static String readLineSafe(BufferedReader reader) {
        String s;
        try {
            // A read error is printed and reported as end of input, which stops the scan.
            s = reader.readLine();
        } catch (IOException e) {
            s = null;
            String message = e.getMessage();
            if (message != null) {
                System.out.println(message);
            }
        }
        return s;
    }

    /**
     * 是否mht文件
     */
    public final boolean isMime() {
        if (cachedResult != null) {
            return cachedResult;
        }
        boolean hasContentType = false;
        boolean hasBoundary = false;
        boolean hasVersion = false;
        if (stream == null) {
            cachedResult = false;
            return cachedResult;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        int j = 0;
        while (j < maxLines) {
            String s = readLineSafe(reader);
            if (s == null) {
                break;
            }
            // A line containing MIME-VERSION: is not checked for the other two markers. Matching
            // is case-sensitive, so only the upper-case forms count.
            if (s.contains("MIME-VERSION:")) {
                hasVersion = true;
            } else {
                if (s.contains("CONTENT-TYPE:")) {
                    hasContentType = true;
                }
                if (s.contains("BOUNDARY=")) {
                    hasBoundary = true;
                }
            }
            ++j;
        }
        if ((hasContentType || hasBoundary) && hasVersion) {
            cachedResult = true;
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}
