/*
 * Base for record-stream parsers over a ByteReader buffer: run rewinds, reads a header through the
 * subclass and, if it validates, collects records from readChunk until that returns null. Any
 * exception stops parsing while keeping the records read so far, and the buffer is always released
 * afterward.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class ChunkReader extends ByteReader
{
	public static final String TAG = ChunkReader.class.getSimpleName();
	protected Validatable header;
	protected List<Chunk> chunks = new ArrayList<Chunk>();
	protected Chunk defaultChunk = new SkipChunk();
	
	public ChunkReader(InputStream in)
	{
		super(in);
	}

	public ChunkReader(InputStream in, int len) {super(in, len);}

	public ChunkReader(byte[] bytes)
	{
		super(bytes);
	}

	public abstract Validatable readHeader() throws IOException;
	public abstract Chunk readChunk() throws IOException;

    public SizeF readSize()
    {
        return new SizeF(readInt(), readInt());
    }

	@Deprecated
	public abstract SizeF readDimensions();

	public final Validatable getHeader()
	{
		return header;
	}
	
	public final List<Chunk> getChunks()
	{
		return chunks;
	}
	
	public final void run() throws IOException
	{
		reset();
		
		try
		{
			header = readHeader();
			if (header.isValid())
			{
				Chunk chunk;
				while ((chunk = readChunk()) != null)
				{
					chunks.add(chunk);
				}
			}
		}
		catch (Exception ex)
		{
			// a malformed stream ends parsing
		}
		finally
		{
			// Because close nulls the buffer, a second run reads nothing and adds no records.
			close();
		}
	}
}
