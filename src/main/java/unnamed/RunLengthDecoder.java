/*
 * Expands run-length encoded bitmap rows, one output byte per pixel: 8-bit pixels in decode8,
 * 4-bit pixels in decode4. Input is read from data[start] for at most end bytes and output stops
 * at width; any exception, such as running off either array, ends decoding with what was written
 * so far.
 */
package unnamed;

public class RunLengthDecoder
{
	private static final String TAG = RunLengthDecoder.class.getName();

	public static byte[] decode8(byte[] data, int start, int end, int width, int align, byte[] result)
	{
		if (result == null)
		{
			result = new byte[width];
		}

		int outOffs = 0;
		int inOffs = 0;

		while (inOffs < end && outOffs < width)
		{
			try
			{
				int header = data[start + inOffs++] & 0xFF;
				byte value = data[start + inOffs++];
				// A nonzero count repeats the next byte; e.g. 03 41 writes 41 41 41.
				if (header != 0)
				{
					for (int i = 0; i < header; i++)
					{
						result[outOffs++] = value;
					}
				}
				else
				{
					// escape codes: 0 aligns to the next line, 1 ends the data,
					// 2 moves by a delta, 3 and above copy that many literal bytes
					header = value & 0xFF;
					// With align 8, outOffs 5 jumps to 8; if outOffs is already a multiple of
					// align, escape 0 matches no branch and writes nothing.
					if (header == 0 && outOffs % align != 0)
					{
						outOffs = outOffs + align - outOffs % align;
					}
					else if (header == 1)
					{
						break;
					}
					else if (header == 2)
					{
						int dx = data[start + inOffs++] & 0xff;
						int dy = data[start + inOffs++] & 0xff;
						outOffs += dy * align + dx;
					}
					else if (header >= 3)
					{
						for (int i = 0; i < header; i++)
						{
							result[outOffs++] = data[start + inOffs++];
						}
						// Literal runs are padded to an even byte count, so 3 literals are
						// followed by one pad byte.
						inOffs += header % 2;
					}
				}
			}
			catch (Exception ex)
			{
				break;
			}
		}
		return result;
	}

	public static byte[] decode4(byte[] data, int start, int end, int width, int align, byte[] result)
	{
		if (result == null)
		{
			result = new byte[width];
		}

		int outOffs = 0;
		int inOffs = 0;

		while (inOffs < end && outOffs < width)
		{
			try
			{
				int header = data[start + inOffs++] & 0xff;
				byte value = data[start + inOffs++];
				if (header != 0)
				{
					// Each byte holds two pixels, high nibble first; e.g. count 3 with value 0x12
					// writes 1, 2, 1.
					byte v1 = (byte) ((value >> 4) & 0x0f);
					byte v2 = (byte) (value & 0x0f);
					int i;
					for (i = 0; i + 1 < header; i += 2)
					{
						result[outOffs++] = v1;
						result[outOffs++] = v2;
					}

					if (i < header)
					{
						result[outOffs++] = v1;
					}
				}
				else
				{
					header = value & 0xff;
					if (header == 0 && outOffs % align != 0)
					{
						outOffs = outOffs + align - outOffs % align;
					}
					else if (header == 1)
					{
						break;
					}
					else if (header == 2)
					{
						int dx = data[start + inOffs++] & 0xff;
						int dy = data[start + inOffs++] & 0xff;
						outOffs += dy * align + dx;
					}
					else if (header >= 3)
					{
						for (int i = 0; i < header; i++)
						{
							value = data[start + inOffs++];
							result[outOffs++] = (byte) ((value >> 4) & 0x0f);

							if (++i < header)
							{
								result[outOffs++] = (byte) (value & (byte) 0x0f);
							}
						}
						// Pads the literal bytes to an even count: for 5 nibbles, 3 bytes were
						// read and (35 / 16) * 2 - 3 = 1 pad byte follows; for 3 nibbles the pad
						// is 0.
						inOffs += ((((((header << 2) + 0x0f) / 0x10) << 1) - (header + 1) / 2));
					}
				}
			}
			catch (Exception ex)
			{
				break;
			}
		}
		return result;
	}
}
