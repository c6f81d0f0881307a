package unnamed;

import java.io.IOException;

/** Where a table is written: a stream of the compound file being saved. */
public interface DocumentStreamWriter
{
   void write(byte[] buffer) throws IOException;
}
