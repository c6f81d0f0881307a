/*
 * Reads a metafile's font record into a LogFont, and when played hands that font to the renderer's
 * draw state. The reader's header type picks the format: EMF fields are 32-bit with a UTF-16 face
 * name, and WMF fields are 16-bit with a byte face name decoded as GBK. The constructor leaves the
 * reader at the record's end, however much of the name it read.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.util.Locale;

public class FontCommand implements DrawOp
{
    public static final String TAG;
    LogFont textStyle;
    
    static {
        TAG = FontCommand.class.getSimpleName();
    }
    
    public FontCommand(final LogFont textStyle) {
        this.textStyle = textStyle;
    }

    public FontCommand(final ChunkReader chunkReader, final int size) {
        final boolean emf = chunkReader.getHeader() instanceof EmfHeader;
        int endPosition;
        int height;
        int escapement;
        int orientation;
        int weight;
        if (emf) {
            endPosition = chunkReader.position() + size;
            height = chunkReader.readInt();
            chunkReader.readInt();
            escapement = chunkReader.readInt();
            orientation = chunkReader.readInt();
            weight = chunkReader.readInt();
        }
        else {
            final int position = chunkReader.position() + size;
            // A WMF record of odd size is padded to an even length, so its end moves one byte
            // further: size 51 ends 52 bytes on.
            if ((size & 0x1) == 0x1) {
                endPosition = position + 1;
            }
            else {
                endPosition = position;
            }
            height = chunkReader.readShort();
            chunkReader.readShort();
            escapement = chunkReader.readShort();
            orientation = chunkReader.readShort();
            weight = chunkReader.readShort();
        }
        final boolean italic = chunkReader.readBoolean();
        final boolean underline = chunkReader.readBoolean();
        final boolean strikeOut = chunkReader.readBoolean();
        final byte charsetByte = chunkReader.readByte();
        chunkReader.readByte();
        final byte clipPrecision = chunkReader.readByte();
        chunkReader.readByte();
        chunkReader.readByte();
        String str;
        if (emf) {
            str = chunkReader.readUtf16(32);
        }
        else {
            // The fixed fields before the name take 18 bytes, so the name is at most size - 18
            // bytes and never over 32: size 30 reads 12 bytes, size 16 reads none.
            str = ansiToString(chunkReader.readBytes(Math.max(0, Math.min(size - 18, 32))));
        }
        // Seeking to the end skips the unread rest of the name and any padding, so the next record
        // is read from its start.
        chunkReader.seek(endPosition);
        // Weight 700 or more sets bit 1 and italic adds 2, so a bold italic font gets style 3.
        final int style = weight >= 700 ? 1 : 0;
        this.textStyle = new LogFont(str, italic ? style | 2 : style);
        final LogFont textStyle = this.textStyle;
        // The charset byte picks an encoding name: 0 gives JIS under a Japanese default locale and
        // GBK otherwise, and any byte not listed gives an empty name.
        switch (charsetByte & 0xFF) {
            default: {
                textStyle.alias = "";
                break;
            }
            case 0: {
                textStyle.alias = (Locale.getDefault().getLanguage().equals("ja") ? "JIS" : "GBK");
                break;
            }
            case 2: {
                textStyle.alias = "SYMBOL";
                break;
            }
            case 128: {
                textStyle.alias = "shift_jis";
                break;
            }
            case 1:
            case 134: {
                textStyle.alias = "GB2312";
                break;
            }
            case 136: {
                textStyle.alias = "BIG5";
                break;
            }
            case 161: {
                textStyle.alias = "ISO-8859-7";
                break;
            }
            case 204: {
                textStyle.alias = "windows-1251";
                break;
            }
        }
        this.textStyle.height = height;
        this.textStyle.underline = underline;
        this.textStyle.strikethrough = strikeOut;
        this.textStyle.weight = escapement / 10;
        this.textStyle.orientation = orientation;
        this.textStyle.charset = clipPrecision;
    }
    
    /**
     * Counts the bytes up to the first zero and decodes them as GBK; if decoding fails, the face
     * name becomes System.
     */
    private static String ansiToString(final byte[] bytes) {
        int length;
        for (length = 0; length < bytes.length; length++) {
            final int value = bytes[length] & 0xFF;
            if (value == 0) {
                break;
            }
            // Bytes from 127 up start a two-byte character
            if (value >= 127) {
                length++;
            }
        }
        try {
            // A lead byte in the last place pushes length one past the array, so it is clipped to
            // the array's length.
            return new String(bytes, 0, Math.min(length, bytes.length), "GBK");
        }
        catch (Exception ex) {
            Log.w(FontCommand.TAG, "ansi2String", ex);
            return "System";
        }
    }
    
    @Override
    public final void draw(final RenderContext3 pageRenderer) {
        pageRenderer.getRenderer().drawState.setClipState(this.textStyle);
    }
}
