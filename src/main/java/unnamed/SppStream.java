package unnamed;

import java.io.IOException;

/**
 * The byte stream that packets of one connection arrive on.
 */
public interface SppStream {

	/**
	 * Reads the next packet into buffer.
	 *
	 * @return the number of bytes read, 0 once the stream has ended
	 */
	int read(byte[] buffer) throws IOException;
}
