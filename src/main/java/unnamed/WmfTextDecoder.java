package unnamed;

import java.nio.charset.Charset;

/**
 * Turns the bytes of a metafile text record into a string, in the code page of the selected
 * font's character set.
 */
public final class WmfTextDecoder {
    private WmfTextDecoder() {
    }

    public static String decode(byte[] bytes, LogFont font) {
        if (bytes == null) {
            return "";
        }
        int length = bytes.length;
        // Text is often padded with a trailing zero.
        while (length > 0 && bytes[length - 1] == 0) {
            length--;
        }
        String encoding = encodingFor(font != null ? font.charset & 0xff : 0);
        try {
            return new String(bytes, 0, length, Charset.forName(encoding));
        } catch (IllegalArgumentException e) {
            return new String(bytes, 0, length, Charset.forName("windows-1252"));
        }
    }

    /** The Java name of the code page a LOGFONT character set stands for. */
    static String encodingFor(int charset) {
        switch (charset) {
            case 128: return "Shift_JIS";
            case 129: return "x-windows-949";
            case 134: return "GBK";
            case 136: return "Big5";
            case 161: return "windows-1253";
            case 162: return "windows-1254";
            case 163: return "windows-1258";
            case 177: return "windows-1255";
            case 178: return "windows-1256";
            case 186: return "windows-1257";
            case 204: return "windows-1251";
            case 222: return "x-windows-874";
            case 238: return "windows-1250";
            default: return "windows-1252";
        }
    }
}
