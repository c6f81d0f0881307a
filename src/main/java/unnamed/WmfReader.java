/*
 * Parses WMF-style records: readHeader builds an ImageHeader, and each readChunk reads a 6-byte
 * prefix, a little-endian size in 16-bit words and a 2-byte type, then hands the remaining bytes
 * to the registered Chunk or the default one. The type table is built once, in the same way as
 * PictReader's, and shared by all instances. readDimensions and decodeSize both scan for the
 * records handled by SetWindowExt and SetViewportExt, 0x20c and 0x20e, to find the picture size:
 * one over the loaded buffer, the other straight from a stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WmfReader extends ChunkReader
{
	public static final String TAG = WmfReader.class.getSimpleName();

	public WmfReader(InputStream in)
	{
		super(in);
		if (tagHandlers == null)
		{
			registerHandlers();
		}
	}

    public WmfReader(InputStream in, int len)
	{
		super(in, len);
		if (tagHandlers == null)
		{
			registerHandlers();
		}
	}

	public WmfReader(byte[] bytes)
	{
		super(bytes);
		if (tagHandlers == null)
		{
			registerHandlers();
		}
	}

	private static synchronized void registerHandlers()
	{
		if (WmfReader.tagHandlers != null)
		{
			return;
		}
		// Built locally and assigned to the volatile field last, as in PictReader.
		Map<Integer, Chunk> tagHandlers = new HashMap<Integer, Chunk>(64);

		tagHandlers.put(0x325, new WmfRecord805());
		tagHandlers.put(0x103, new SetMapMode());
		tagHandlers.put(0x20c, new SetWindowExt());
		tagHandlers.put(0x20b, new WmfSetWindowOrg());
		tagHandlers.put(0x00, new WmfRecord0());
		tagHandlers.put(0x2fa, new CreatePenIndirect());
		tagHandlers.put(0x12d, new SelectObject());
		tagHandlers.put(0x0f7, new CreatePaletteRecord());
		tagHandlers.put(0x234, new SelectPalette());
		tagHandlers.put(0x2fc, new CreateBrushIndirect());
		tagHandlers.put(0x106, new SetPolyFillMode());
		tagHandlers.put(0x324, new WmfRecord804());
		tagHandlers.put(0x817, new ArcRecord());
		tagHandlers.put(0x830, new ChordRecord());
		tagHandlers.put(0x2fb, new CreateBrushRecord());
		tagHandlers.put(0x01f9, new CreatePatternBrush());
		tagHandlers.put(0x06ff, new CreateRegionRecord());
		tagHandlers.put(0x0b41, new WmfRecord2881());
		tagHandlers.put(0x0940, new EllipseRecord());
		tagHandlers.put(0x0418, new WmfRecord1048());
		tagHandlers.put(0x0a32, new WmfRecord2610());
		tagHandlers.put(0x0228, new WmfRecord552());
		tagHandlers.put(0x01f0, new DeleteObjectRecord());
		tagHandlers.put(0x012e, new SetTextAlign());
		tagHandlers.put(0x001e, new WmfRecord30());
		tagHandlers.put(0x0538, new WmfRecord1336());
		tagHandlers.put(0x0127, new WmfRecord295());
		tagHandlers.put(0x0416, new WmfRecord1046());
		tagHandlers.put(0x0213, new WmfRecord531());
		tagHandlers.put(0x0214, new WmfRecord532());
		tagHandlers.put(0x061d, new WmfRecord1565());
		tagHandlers.put(0x081a, new WmfRecord2074());
		tagHandlers.put(0x041b, new WmfRecord1051());
		tagHandlers.put(0x061c, new WmfRecord1564());
		tagHandlers.put(0x0412, new ScaleViewportExt());
		tagHandlers.put(0x0410, new ScaleWindowExt());
		tagHandlers.put(0x0104, new SetRop2());
		tagHandlers.put(0x0209, new WmfSetTextColor());
		tagHandlers.put(0x020e, new SetViewportExt());
		tagHandlers.put(0x020d, new SetViewportOrg());
		tagHandlers.put(0x0f43, new BitmapBlit());
		tagHandlers.put(0x0521, new TextOut());
		tagHandlers.put(0x0201, new SetBkColor());
		tagHandlers.put(0x0102, new WmfSetBkMode());
		tagHandlers.put(0x0142, new SelectFontRecord());
		WmfReader.tagHandlers = tagHandlers;
	}

	private static volatile Map<Integer, Chunk> tagHandlers;

	@Override
	public final Validatable readHeader()
	{
		return new ImageHeader(this);
	}

	@Override
	public final Chunk readChunk() throws IOException
	{
		// The size counts 16-bit words including the 6-byte prefix, so a size of 5 gives 10 - 6 =
		// 4 body bytes.
		int size = (readIntLE() << 1) - 6;
		int tag = readUnsignedShort();
		Chunk chunk = tagHandlers.get(Integer.valueOf(tag));
		if (chunk == null) {
			chunk = defaultChunk;
		}
		return chunk.parseBounded(this, size);
	}

	public final BoundsRect readRect()
	{
		// Signed shorts come in the order y2, x2, y1, x1, the reverse of PictReader.readRect; e.g.
		// 70, 110, 20, 10 gives x 10, y 20, width 100, height 50.
		int y2 = readShort();
		int x2 = readShort();
		int y1 = readShort();
		int x1 = readShort();
		return new BoundsRect(x1, y1, x2 - x1, y2 - y1);
	}

    @Override
    public final SizeF readDimensions()
    {
        SizeF size = null;
        List<Chunk> chunks = new ArrayList<Chunk>();

        try
        {
            // Rewinds and rereads the header, then walks the records, parsing only the two extent
            // types with their registered handlers.
            reset();
            readHeader();

            while (true)
            {
                int size1 = (readIntLE() << 1) - 6;
                int tag = readUnsignedShort();
                // Type 0 ends the scan; other records are skipped by their computed size.
                if (tag == 0)
                {
                    break;
                }
                else if (tag == 0x20c || tag == 0x20e)
                {
                    chunks.add(tagHandlers.get(Integer.valueOf(tag)).parse(this, size1));
                }
                else
                {
                    skip(size1);
                }
            }
        }
        catch (Exception e)
        {
            // ignore
        }
        finally
        {
            // Runs even after an exception, so extents parsed before the failure still count; the
            // last extent record in file order wins.
            for (int i = 0; i < chunks.size(); i++)
            {
                Chunk c = chunks.get(i);
                if (c instanceof SetViewportExt)
                {
                    SetViewportExt ext = (SetViewportExt) c;
                    size = ext.extent.copySize();
                }
                else if (c instanceof SetWindowExt)
                {
                    size = ((SetWindowExt) c).getAbsoluteExtent();
                }
            }
        }
        return size;
    }

	public static SizeF decodeSize(InputStream in)
	{
		SizeF size = null;
		try
		{
			// Reads the stream directly without buffering the whole file; each record prefix is
			// the same 6 bytes that readChunk decodes.
			byte[] buffer = new byte[4];
			byte[] chunkHeaderBuffer = new byte[6];
			in.read(buffer);
			int test = (buffer[0] & 0xff)
					+ ((buffer[1] & 0xff) << 8)
					+ ((buffer[2] & 0xff) << 16)
					+ ((buffer[3] & 0xff) << 24);
			// When the first int equals this constant, 36 more bytes are skipped, 40 in all;
			// otherwise 14, 18 in all, before the first record.
			if (test == -1698247209)
			{
				in.skip(36);
			}
			else
			{
				in.skip(14);
			}

			while (in.read(chunkHeaderBuffer) > 0)
			{
				int size1 = ((chunkHeaderBuffer[0] & 0xff)
						| ((chunkHeaderBuffer[1] & 0xff) << 8)
						| ((chunkHeaderBuffer[2] & 0xff) << 16)
						| ((chunkHeaderBuffer[3] & 0xff) << 24)) << 1;
				size1 = size1 - 6;
				int tag = (chunkHeaderBuffer[4] & 0xff)
						| ((chunkHeaderBuffer[5] & 0xff) << 8);

				if (tag == 0)
				{
					break;
				}
				else if (tag == 0x20c || tag == 0x20e)
				{
					in.read(chunkHeaderBuffer, 0, 4);
					// The first short goes to xr and the second to yr, and SizeF gets them swapped
					// as absolute values; e.g. shorts -600, 800 give SizeF(800, 600).
					float xr = (short) ((chunkHeaderBuffer[0] & 0xff)
							| ((chunkHeaderBuffer[1] & 0xff) << 8));
					float yr = (short) ((chunkHeaderBuffer[2] & 0xff)
							| ((chunkHeaderBuffer[3] & 0xff) << 8));
					size = new SizeF(Math.abs(yr), Math.abs(xr));
					// Stops at the first extent larger than 1 in both dimensions; otherwise
					// scanning goes on and a later extent replaces this one.
					if (!(size.getWidth() <= 1) && !(size.getHeight() <= 1))
					{
						break;
					}
				}
				else
				{
					in.skip(size1);
				}
			}

		}
		catch (Exception ex)
		{
			// ignore
		}
		return size;
	}
}
