/*
 * Decodes a packed binary record stream into CppXmlHandler calls. Each record starts with one tag
 * byte whose low four bits pick the record kind: begin element, end element, named attribute,
 * indexed attribute with a four-byte or one-byte index, or text. For named attributes and text,
 * the high four bits pick the width of the length field. Multi-byte numbers are little-endian and
 * strings are UTF-8. addByteArray walks the buffer record by record, moving a cursor past each
 * record's fixed fields and payload.
 */
package cn.norvavio.moss.xpxml.reader.cpp;

import java.io.UnsupportedEncodingException;

/**
 * The byte decoder will handle the byte stream, and invoke the handler's call back.
 */

final class CppXmlByteDecoder {
    
    private CppXmlHandler mHandler;
    
    public CppXmlByteDecoder(CppXmlHandler handler) {
        mHandler = handler;
    }
    
    /**
     * Unsigned 16-bit little-endian read: bytes 0x34, 0x12 give 0x1234, which is 4660. Masking
     * each byte with 0xFF stops negative bytes from sign-extending.
     */
    private static int readShort(byte[] buf, int pos) {
        int b1 = (int)(buf[pos] & 0x00FF);
        pos++;
        int b2 = (int)(buf[pos] & 0x00FF);
        return ( b1 + (b2 << 8) );
    }
    
    /**
     * 32-bit little-endian read: bytes 0x01, 0x00, 0x00, 0x00 give 1, and a last byte of 0x80 or
     * more yields a negative int.
     */
    private static int readInt(byte[] buf, int pos) {
        int b1 = (int)(buf[pos] & 0x00FF);
        pos++;
        int b2 = (int)(buf[pos] & 0x00FF);
        pos++;
        int b3 = (int)(buf[pos] & 0x00FF);
        pos++;
        int b4 = (int)(buf[pos] & 0x00FF);
        return ( b1 + (b2 << 8) + (b3 << 16) + (b4 << 24));
    }
    
    /**
     * A range running past the array end throws IllegalArgumentException; otherwise len bytes are
     * decoded as UTF-8, and null comes back only if the decoding catch fires.
     */
    private static String readString(byte[] buf, int pos, int len) {
        if(buf.length < pos + len) {
            throw new IllegalArgumentException();
        }
        String ret = null;
        try {
            ret = new String(buf, pos, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Records are started only within the first len bytes, and a len larger than the array is
     * rejected up front.
     */
    public final void addByteArray(byte[] ba, int len) {
        if (ba.length < len) {
            throw new IllegalArgumentException();
        }
        int cur = 0;
        while (cur < len) {
            int sid = ba[cur];
            // Masking keeps the tag in 0..255, so the nibble split below also works for bytes
            // above 0x7F.
            sid = sid & 0x000000FF;
            cur++;
            
            // Example: tag 0x12 gives kind 2 (named attribute) here, and width code 1 below,
            // meaning a two-byte length.
            int typeName = (sid&0x0000000F);
            switch (typeName) {
            // Begin and end records are three bytes each: the tag plus a two-byte element id
            // passed to the handler.
            case 0x00000000:
                // beginElement    
                mHandler.beginElement(readShort(ba, cur));
                cur += 2;
                continue;
                
            case 0x00000001:
                // endElement
                mHandler.endElement(readShort(ba, cur));
                cur += 2;
                continue;

            // Layout is tag, two-byte attribute id, length field, then UTF-8 bytes. Example: 0x02,
            // 0x05, 0x00, 0x03, 'a', 'b', 'c' calls addAttr(5, "abc") and advances the cursor 7
            // bytes.
            case 0x00000002:
                { // Named Attribute
                    final int pid = readShort(ba, cur);
                    cur += 2;
                    int valueLen = 0;
                    
                    int valueType = ((sid & 0x000000F0) >> 4);
                    switch (valueType) {
                    case 0x00000000:    // with one byte length
                        valueLen = ba[cur] & 0x000000FF;
                        cur++;
                        break;
                    case 0x00000001:    // with two byte length
                        valueLen = readShort(ba, cur);
                        cur += 2;
                        break;
                    case 0x00000002:    // with four byte as length
                        valueLen = readInt(ba, cur);
                        cur += 4;
                        break;
                        
                    // A width code above 2 reads no length bytes and leaves the length at zero, so
                    // no payload is skipped.
                    default:   // error
                        break;
                    }
                    
                    // read value
                    String value = readString(ba, cur, valueLen);
                    
                    // callback;
                    if (value != null)
                    	mHandler.addAttr(pid, value);
                    
                    // The cursor moves past the payload even when decoding gave null, keeping the
                    // following records aligned.
                    cur += valueLen;
                    continue;
                }
                
            // Seven bytes in all: the tag, a two-byte attribute id and a four-byte index; the
            // cursor passes the index only after the callback.
            case 0x00000003:    // Indexed Attribute
                { // read pid
                    final int pid = readShort(ba, cur);
                    cur += 2;
                    // read index, with four byte size
                    final int index = readInt(ba, cur);
                    
                    mHandler.addIndexedAttr(pid, index);
                    
                    cur += 4;
                    continue;
                }
                
            // Compact form of the indexed attribute, with an unsigned one-byte index, making four
            // bytes in all.
            case 0x00000004:    // Indexed Attribute with one byte as index
                { // read pid
                    final int pid = readShort(ba, cur);
                    cur += 2;
                    // read index, with one byte size
                    int index = ba[cur];
                    index = index & 0x000000FF;
                    mHandler.addIndexedAttr(pid, index);
                    cur += 1;
                    continue;
                }

            // Uses the same length scheme as the named attribute but has no id; the text goes to
            // the handler's current node.
            case 0x00000005:    // Text Node
                {
                    int valueLen = 0;
                    
                    int valueType = ((sid & 0x000000F0) >> 4);
                    switch (valueType) {
                    case 0x00000000:    // with one byte length
                        valueLen = ba[cur] & 0x000000FF;
                        cur++;
                        break;
                    case 0x00000001:    // with two byte length
                        valueLen = readShort(ba, cur);
                        cur += 2;
                        break;
                    case 0x00000002:    // with four byte as length
                        valueLen = readInt(ba, cur);
                        cur += 4;
                        break;
                        
                    default:   // error
                        break;
                    }
                    
                    // read value
                    String value = readString(ba, cur, valueLen);
                    
                    // callback;
                    if (value != null)
                    	mHandler.addText(value);
                    
                    cur += valueLen;
                    continue;
                }
                
            // Kinds 6 and 7 end decoding with the IllegalStateException that
            // CppXmlHandler.unimplemented throws.
            case 0x00000006:    // not supported
                {
                    CppXmlHandler.unimplemented();
                    cur += 4;
                    continue;
                }
                
            case 0x00000007:    // not supported
                {
                    CppXmlHandler.unimplemented();
                    cur += 1;
                    continue;
                }
                
            // Kinds 8 to 15 throw, with the full tag byte in the message.
            default:
                throw new IllegalStateException("sid: " + sid);
                
            }//end switch
        }//end while
    }
}
