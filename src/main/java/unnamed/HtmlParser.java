/*
 * Guesses whether a byte stream holds HTML-like text. isPlainText marks the stream and feeds up to
 * 64 KiB in 4096-byte chunks to a CharsetDetector, then resets the stream. It decodes the first
 * 2048 characters in the detected encoding and looks for an opening html, head, body or table tag.
 * The answer is cached, and the call consumes the stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * html 类文本文件解析器
 */
public final class HtmlParser {

    /** 输入流 */
    private BufferedInputStream stream = null;

    /** 读取的字符缓冲区大小 */
    private static int charBufferSize = 2048;

    /** 是否html类文本文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     */
    public HtmlParser(BufferedInputStream stream) {
        this.stream = stream;
    }

    /**
     * 是否html类文本文件
     */
    public final boolean isPlainText() {
        if (cachedResult != null) {
            return cachedResult;
        }
        if (stream == null) {
            cachedResult = false;
            return cachedResult;
        }

        String str = null;
        try {
            String encoding = "GBK";
            // 检测编码
            BufferedInputStream tmpStream = stream;
            if (tmpStream != null) {
                // mark and reset let the detection pass reread the same bytes for decoding; the
                // mark limit is the byte count available at this moment.
                tmpStream.mark(tmpStream.available());
                byte[] buf = new byte[4096];
                int nread;
                CharsetDetector detector = new CharsetDetector(null);
                int maxDetectSize = 65536;
                int totalRead = 0;
                nread = tmpStream.read(buf);
                // Stops when the detector is done, the stream ends or 65536 bytes have been fed;
                // with 4096-byte reads that is at most 16 full chunks.
                while ((nread > 0) && !detector.done && totalRead < maxDetectSize) {
                    totalRead += nread;
                    detector.handleData(buf, 0, nread);
                    nread = tmpStream.read(buf);
                }
                tmpStream.reset();
                detector.dataEnd();
                encoding = detector.detectedCharset;
                // With no detected charset, decoding falls back to GBK.
                if (encoding == null) {
                    encoding = "GBK";
                } else if (encoding == "GB18030") {
                    encoding = "GBK";
                } else if (encoding == "IBM855") {
                    encoding = "GBK";
                }
            }

            char[] buf = new char[charBufferSize];
            InputStreamReader reader = new InputStreamReader(stream,encoding);
            int length = reader.read(buf);
            if (length <= 0) {
                cachedResult = false;
                return cachedResult;
            }
            str = new String(buf, 0, length);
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
        }
        // The match is case-sensitive, so only lowercase tags such as <html count.
        if (str.contains("<html")
                || str.contains("<head")
                || str.contains("<body")
                || str.contains("<table")) {
            cachedResult = true;
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}
