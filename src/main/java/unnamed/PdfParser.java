/*
 * Decides whether a stream holds a PDF by looking for %PDF in its first 512 bytes, caching the
 * answer after the first call.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * pdf 文件解析器
 */
public final class PdfParser {

    /** 日志标签 */
    private static final String TAG = null;

    /** 是否pdf文件 */
    private Boolean cachedResult = null;

    /** 文件输入流 */
    private PushbackInputStream stream = null;

    /**
     * 构造方法
     * @param stream pdf文件输入流
     */
    public PdfParser(PushbackInputStream stream) {
        this.stream = stream;
    }

    /**
     * 是否pdf 文件
     */
    public final boolean isPdf() {
        if (cachedResult != null) {
            return cachedResult;
        }
        int pos = -1;
        byte[] buff = new byte[512];
        try {
            StreamUtil.peek(stream, buff);
            // The bytes are decoded with the platform default charset before the search.
            String headerStr = new String(buff);
            // The marker may sit anywhere in the 512 bytes; an IOException leaves pos at -1, which
            // gives false.
            pos = headerStr.indexOf("%PDF");
        } catch (IOException e) {
            Log.e(TAG, "IOException: ", e);
        }
        cachedResult = -1 != pos;
        return cachedResult == true;
    }
}
