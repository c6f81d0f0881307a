/*
 * Parses EMF-style records from a buffered stream: readHeader builds an EmfHeader, then each
 * readChunk reads an 8-byte type and size prefix, looks the type up in a shared table and lets the
 * matching Chunk, or the default SkipChunk, parse the body within that size. The table is built
 * once and shared by every instance. readRect, readPoint, readSize and readMatrix decode geometry
 * for the record parsers, while decodeSize and readDimensions pull just the picture size from the
 * header.
 */
package unnamed;

import android.graphics.Matrix;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PictReader extends ChunkReader
{
	public static final String TAG = PictReader.class.getSimpleName();

	public PictReader(InputStream in)
	{
		super(in);
		// Unsynchronized quick check; registerHandlers checks again under the class lock, so
		// concurrent constructors build the table only once.
		if (tagHandlers == null)
		{
			registerHandlers();
		}
	}

    public PictReader(InputStream in, int len)
    {
        super(in, len);
        if (tagHandlers == null)
        {
            registerHandlers();
        }
    }

	public PictReader(byte[] bytes)
	{
		super(bytes);
		if (tagHandlers == null)
		{
			registerHandlers();
		}
	}


	private static synchronized void registerHandlers()
	{
		if (PictReader.tagHandlers != null)
		{
			return;
		}
		// Filled in a local map and published to the volatile field only when complete, so readers
		// never see a partly built table.
		Map<Integer, Chunk> tagHandlers = new HashMap<Integer, Chunk>(64);
		tagHandlers.put(0x0e, new EmfRecord14());
		tagHandlers.put(0x02, new IntArrayTag());
		tagHandlers.put(0x03, new IntListTagA());
		tagHandlers.put(0x04, new IntListTagB());
		tagHandlers.put(0x05, new IntArrayEvenTag());
		tagHandlers.put(0x06, new IntListTagC());
		tagHandlers.put(0x07, new PolyIntOpenTag());
		tagHandlers.put(0x08, new PolyIntTag());
		tagHandlers.put(0x09, new ExcludeClipRect());
		tagHandlers.put(0x0a, new OffsetWindowOrg());
		tagHandlers.put(0x0b, new EmfRecord11());
		tagHandlers.put(0x0c, new SetWindowOrg());
		tagHandlers.put(0x11, new ConstTag());
		tagHandlers.put(0x12, new ModeTag());
		tagHandlers.put(0x13, new ValueTagC());
		tagHandlers.put(0x14, new ValueTagD());
		tagHandlers.put(0x15, new SetStretchBltMode());
		tagHandlers.put(0x16, new SetBkMode());
		tagHandlers.put(0x18, new SetTextColor());
		tagHandlers.put(0x19, new ColorTag());
		tagHandlers.put(0x1b, new MoveToTag());
		tagHandlers.put(0x1e, new RemoveObjectTag());		
		tagHandlers.put(0x21, new SaveTag());
		tagHandlers.put(0x22, new ResetTag());
		tagHandlers.put(0x23, new SetWorldTransform());
		tagHandlers.put(0x24, new TransformTag());
		tagHandlers.put(0x25, new EmfRecord37());
		tagHandlers.put(0x26, new EmfRecord38());
		tagHandlers.put(0x27, new EmfRecord39());
		tagHandlers.put(0x28, new EmfRecord40());
		tagHandlers.put(0x2a, new EmfRecord42());
		tagHandlers.put(0x2b, new EmfRecord43());
		tagHandlers.put(0x2c, new RotatedRefTag());
		tagHandlers.put(0x2d, new EmfRecord45());
		tagHandlers.put(0x2e, new EmfRecord46());
		tagHandlers.put(0x2f, new ShapeDrawTag());
		tagHandlers.put(0x36, new TranslateTag());
		tagHandlers.put(0x3a, new ValueTagB());
		tagHandlers.put(0x3b, new EmfRecord59());
		tagHandlers.put(0x3c, new EmfRecord60());
		tagHandlers.put(0x3d, new EmfRecord61());
		tagHandlers.put(0x3e, new ClipEndTag());
		tagHandlers.put(0x3f, new DeleteBrushRegion());
		tagHandlers.put(0x40, new FillRegion());
		tagHandlers.put(0x43, new ValueTagA());
		tagHandlers.put(0x4b, new BlendTag());
		tagHandlers.put(0x4c, new EmfRecord76());
		tagHandlers.put(0x51, new StretchDib());
		tagHandlers.put(0x52, new ClipPathTag());
		tagHandlers.put(0x53, new EmfRecord83());
		tagHandlers.put(0x54, new TextEffectTag());
		tagHandlers.put(0x55, new ShortArrayTag());
		tagHandlers.put(0x56, new ShortListTagA());
		tagHandlers.put(0x57, new ShortListTagB());
		tagHandlers.put(0x58, new ShortArrayEvenTag());
		tagHandlers.put(0x59, new ShortListTagC());
		tagHandlers.put(0x5a, new PolyShortOpenTag());
		tagHandlers.put(0x08, new PolyIntTag());
		tagHandlers.put(0x5b, new PolyShortTag());
		tagHandlers.put(0x5d, new EmfRecord93());
		tagHandlers.put(0x5e, new EmfRecord94());
		tagHandlers.put(0x5f, new LineStyleTag());
		tagHandlers.put(0x72, new EmfRecord114());
		tagHandlers.put(0x1f, new ClipRectTag());
		tagHandlers.put(0x4d, new StretchBlt());
		PictReader.tagHandlers = tagHandlers;
	}

	/**
	 * Maps record type to the shared Chunk instance that parses it; null until the first
	 * constructor runs.
	 */
	private static volatile Map<Integer, Chunk> tagHandlers;

    public static SizeF decodeSize(InputStream stream)
    {
        SizeF out = null;
        try
        {
            // Rewinds to the stream's mark, so the stream must support mark and reset; otherwise
            // reset throws and the result is null.
            stream.reset();
            // 88 bytes is exactly the span EmfHeader reads: 4 + 4 + 16 + 16 + 4 + 14 + 2 + 12 + 8
            // + 8.
            PictReader reader = new PictReader(stream, 88);
            EmfHeader header = new EmfHeader(reader);
            out = new SizeF(header.getWidth(), header.getHeight());
        }
        catch (Exception ex)
        {
            // ignore
        }
        return out;
    }

	@Override
	public final Validatable readHeader()
	{
		return new EmfHeader(this);
	}

	@Override
	public final Chunk readChunk()
	{
        Chunk out = null;

		// A zero first byte makes readChunk return null, ending ChunkReader.run's loop, so a type
		// whose low byte is 0 also stops parsing.
		int lead0 = readUnsignedByte();
        if (lead0 > 0) {

            // The first byte read is the low byte of a little-endian type; e.g. 0E 00 00 00 14 00
            // 00 00 gives type 0x0E and a size of 0x14 - 8 = 12 body bytes.
            int tag =  lead0 |
                    ((bytes[++pos] & 0xFF) << 8
                    | (bytes[++pos] & 0xFF) << 16
                    | (bytes[++pos] & 0xFF) << 24);

            int size = readIntLE() - 8;
            Chunk chunk = tagHandlers.get(Integer.valueOf(tag));
            if (chunk == null) {
                chunk = defaultChunk;
            }
            // parseBounded receives only the body length, since the 8-byte prefix is already
            // consumed.
            out = chunk.parseBounded(this, size);
        }

		return out;
	}

	public final BoundsRect readRect()
	{
		int x1 = readInt();
		int y1 = readInt();
		int x2 = readInt();
		int y2 = readInt();
		// Turns left, top, right, bottom into x, y, width, height; 10, 20, 110, 70 becomes width
		// 100, height 50.
		return new BoundsRect(x1, y1, x2 - x1, y2 - y1);
	}

	@Override
	public final SizeF readSize()
	{
		return new SizeF(readInt(), readInt());
	}

	public final Point3 readPoint()
	{
		return new Point3(readInt(), readInt());
	}

	public final Matrix readMatrix()
	{
		// Six little-endian floats in this order, passed on to ShapeUtils.matrixFrom.
		float xx = readFloat();
		float xy = readFloat();
		float yx = readFloat();
		float yy = readFloat();
		float dx = readFloat();
		float dy = readFloat();

		return ShapeUtils.matrixFrom(xx, xy, yx, yy, dx, dy);
	}

    @Override
    public final SizeF readDimensions()
    {
	    SizeF size = null;
	    try
        {
            // Rewinds to byte 0 so the header is read from the start wherever the cursor was; any
            // failure gives null.
            reset();
            EmfHeader header = (EmfHeader) readHeader();
            size = new SizeF(header.getWidth(), header.getHeight());
        }
        catch (Exception ex)
        {
            // ignore
        }

        return size;
    }
}
