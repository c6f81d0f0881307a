/*
 * Holds a whole input in a byte array and decodes little- and big-endian integers, floats, colors
 * and UTF-16 text from it. Every sequential read shares the cursor pos, which is the index of the
 * last byte consumed: it starts at -1 and each byte read pre-increments it. seek, skip and reset
 * move the cursor directly, while the static helpers take an absolute offset and leave it alone.
 * Only readFully and readPartial test the remaining length first; other reads past the end throw.
 */
package unnamed;

import java.io.InputStream;

public class ByteReader
{
	public static final String TAG = ByteReader.class.getSimpleName();
	protected byte[] bytes;
	/**
	 * Index of the last byte consumed; -1 means nothing has been read, so the next read takes byte
	 * 0.
	 */
	protected int pos = -1;

	public ByteReader(InputStream in)
	{
		try
		{
			// The buffer is sized from available() and filled by a single read; if that reports 0
			// or anything throws, bytes stays null and later reads throw.
			int len = in.available();
			if (len != 0)
			{
				byte[] bytes = new byte[len];
				in.read(bytes);
				this.bytes = bytes;
			}

		}
		catch (Exception ex)
		{
			// ignore
		}
	}

    public ByteReader(InputStream in, int len)
    {
        // len fixes the buffer size whatever the stream holds; with len 0 no read happens and
        // bytes stays null.
        if (len != 0)
        {
            try {
                byte[] bytes = new byte[len];
                in.read(bytes);
                this.bytes = bytes;

            } catch (Exception ex) {
                // ignore
            }
        }
    }

	public ByteReader(byte[] bytes)
	{
		this.bytes = bytes;
	}
	public final void seek(int pos)
	{
		this.pos = pos;
	}
	
	public final byte[] readBytes(int num)
	{
		byte[] out = new byte[num];
		// Pre-incrementing and then adding num - 1 advances pos by exactly num; e.g. from pos 3,
		// readBytes(4) copies bytes 4 to 7 and leaves pos at 7.
		System.arraycopy(this.bytes, ++this.pos, out, 0, out.length);
		this.pos += out.length - 1;
		return out;
	}
	
	public final int[] readUnsignedBytes(int num)
	{
		int[] out = new int[num];
		for (int i = 0; i < out.length; i++)
		{
			out[i] = (bytes[++this.pos] & 0xFF);
		}
		return out;
	}
	
	public final int[] readShorts(int len)
	{
		int[] out = new int[len];
		for (int i = 0; i < out.length; i++)
		{
			// Each pair is little-endian and sign-extended through the short cast, so bytes FF 7F
			// give 32767 and FF FF give -1.
			out[i] = (short) ((bytes[++this.pos] & 0xFF) | (bytes[++this.pos] & 0xFF) << 8);
		}
		return out;
	}
	
	public final int[] readInts(int len)
	{
		int[] out = new int[len];
		
		for (int i = 0; i < len; i++)
		{
			out[i] = ((bytes[++this.pos] & 0xFF)
	                | (bytes[++this.pos] & 0xFF) << 8
	                | (bytes[++this.pos] & 0xFF) << 16 
	                | (bytes[++this.pos] & 0xFF) << 24);
		}
		return out;
	}
	
	public final int[] readIntValues(int len)
	{
		return readInts(len);
	}
	
	public final String readUtf16(int num)
	{
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < num; i++)
		{
			int c1 = bytes[++this.pos] & 0xFF;
			int c2 = bytes[++this.pos] & 0xFF;
			
			// A pair of zero bytes is dropped rather than ending the text; a high byte of 0xF0
			// keeps only the low byte, so 41 F0 and 41 00 both give 'A'.
			if (c1 != 0 || c2 != 0)
			{
				if (c2 == 0xF0)
				{
					out.append((char) c1);
				}
				else
				{
					out.append((char)(c1 | (c2 << 8)));
				}
			}
		}
		return out.toString();
	}
	
	public final void close()
	{
		this.bytes = null;
	}
	
	public final void readFully(byte[] out)
	{
		// The last byte needed sits at pos + out.length, so it must be below bytes.length; if any
		// condition fails nothing is copied and pos stays put.
		if (out != null && out.length != 0 && this.pos + out.length < this.bytes.length)
		{
			System.arraycopy(this.bytes, ++this.pos, out, 0, out.length);
			this.pos += out.length - 1;
		}
	}
	
	public final int position()
	{
		return pos;
	}
	
	public final byte[] getBytes()
	{
		return bytes;
	}
	
	public final short readShortBE()
	{
		return (short)((bytes[++pos] & 0xFF) << 8 | bytes[++pos] & 0xFF);
	}
	
	public final int readUnsignedShortBE()
	{
		return ((bytes[++pos] & 0xFF) << 8) | (bytes[++pos] & 0xFF);
	}
	
	public final int readIntBigEndian()
	{
		// The first byte read is the most significant, so bytes 00 00 01 02 give 258.
		return (bytes[++pos] & 0xFF) << 24
                | (bytes[++pos] & 0xFF) << 16 
                | (bytes[++pos] & 0xFF) << 8
                |  bytes[++pos] & 0xFF;
	}
	
	public final int readIntLE()
	{
		return readInt();
	}
	
	public final int readIntBE()
	{
		return readIntBigEndian();
	}
	
	public final float readFloatBE()
	{
		return Float.intBitsToFloat(readIntBigEndian());
	}
	
	public final double readDoubleBE()
	{
		return Double.longBitsToDouble((((long)bytes[++pos] & 0xFF) << 24
                | (bytes[++pos] & 0xFF) << 16
                | (bytes[++pos] & 0xFF) << 8
                |  bytes[++pos] & 0xFF));
	}
	
	public final int readRgbColor()
	{
		// Bytes 10 20 30 become 0xFF102030; alpha is forced opaque whatever the data holds.
		int r = bytes[++pos] & 255;
        int g = bytes[++pos] & 255;
        int b = bytes[++pos] & 255;
         ++pos; // the fourth byte is skipped
        return 0xff000000 | (r << 16) | (g << 8) | b;
	}
	
	public final int readBgrColor()
	{
		int b = bytes[++pos] & 255;
       	int g = bytes[++pos] & 255;
       	int r = bytes[++pos] & 255;
        	++pos; // the fourth byte is skipped
       return 0xff000000 | (r << 16) | (g << 8) | b;
	}
	
	public final int readRgbaColor()
	{
		int b = bytes[++pos] & 255;
		int g = bytes[++pos] & 255;
		int r = bytes[++pos] & 255;
		return 0xff000000 | (r << 16) | (g << 8) | b;
	} 
	
	public final int readIntAlt()
	{
		return ((bytes[++pos] & 0xFF)
        	 | (bytes[++pos] & 0xFF) << 8
        	 | (bytes[++pos] & 0xFF) << 16
        	 | (bytes[++pos] & 0xFF) << 24);
	}

	public final void readPartial(byte[] out, int len)
	{
		if (out != null && out.length != 0 && out.length >= len && this.pos + len < this.bytes.length)
		{
			System.arraycopy(bytes, ++pos, out, 0, len);
			pos += len - 1;
		}
	}
	
	/** Copies the next len bytes into out from offset on. */
	public final void read(byte[] out, int offset, int len)
	{
		// pos ends on the last byte copied, as in readBytes; offset applies only to out.
		System.arraycopy(bytes, pos + 1, out, offset, len);
		pos += len;
	}

	public final boolean readBoolean()
	{
		return (bytes[++pos] & 0xFF) != 0;
	}

	public final byte readByte()
	{
		return bytes[++pos];
	}
	
	public final double readDouble()
	{
		return Double.longBitsToDouble((bytes[++pos] & 0xFF)
                | (bytes[++pos] & 0xFF) << 8
                | (bytes[++pos] & 0xFF) << 16
                | (long)(bytes[++pos] & 0xFF) << 24);
	}
	
	public final float readFloat()
	{
		return Float.intBitsToFloat(readInt());
	}
	
	public final int readInt()
	{
		return  (bytes[++pos] & 0xFF)
                | (bytes[++pos] & 0xFF) << 8
                | (bytes[++pos] & 0xFF) << 16
                | (bytes[++pos] & 0xFF) << 24;
	}
	
	public final short readShort()
	{
		return (short)(bytes[++pos] & 0xFF | (bytes[++pos] & 0xFF) << 8);
	}
	
	public final int readUnsignedByte()
	{
		return bytes[++pos] & 0xFF;
	}
	
	public final int readUnsignedShort()
	{
        return (bytes[++pos] & 0xFF | (bytes[++pos] & 0xFF) << 8);
	}
	
	/** The little-endian short at offset of the bytes. */
	public static short readShort(byte[] bytes, int offset)
	{
		return (short) readUShort(bytes, offset);
	}

	public static int readUShort(byte[] bytes, int offset)
	{
		// Uses an absolute offset and ignores pos; bytes 34 12 give 0x1234.
		return bytes[offset] & 0xFF | (bytes[offset + 1] & 0xFF) << 8;
	}

	public static int readInt(byte[] bytes, int offset)
	{
		// Joins two little-endian shorts, low one first, so bytes 01 00 02 00 give 0x00020001.
		return readUShort(bytes, offset) | readUShort(bytes, offset + 2) << 16;
	}

	public final void reset()
	{
		pos = -1;
	}
	
	public final void skip(int amt)
	{
		pos += amt;
	}
}
