/*
 * Byte stream cipher over the key that CipherBase builds with rotation count 2. decrypt rotates
 * each byte left by 3 and XORs in a key byte, and encrypt undoes this; the key index wraps every
 * 16 bytes.
 */
package unnamed;

public final class RotateCipher extends CipherBase
{

	public RotateCipher()
	{
		super(2);
	}

	@Override
	public final byte[] decrypt(byte[] buffer, int offset, int length)
	{
		int max = 15;

		int i = offset;
		int j = this.position;

		while (i < (length + offset) && i < buffer.length)
		{
			buffer[i] = (byte) (Crypto.rotateLeft8(buffer[i], (byte) 3) ^ (key[j] & 0xFF));

			if (j < max)
				j++;
			else
				j = 0;

			i++;
		}
		skip(length);
		// With offset 0 the whole buffer is returned, not just length bytes.
		return offset != 0 ? ByteEncoder.slice(buffer, offset, length) : buffer;
	}

	@Override
	public final byte[] encrypt(byte[] buffer, int offset, int length)
	{
		int max = 15;

		int i = offset;
		int j = this.position;

		while (i < (length + offset) && i < buffer.length)
		{
			buffer[i] = Crypto.rotateRight8(
					(byte) (buffer[i] ^ (key[j] & 0xFF)), (byte) 3);

			if (j < max)
				j++;
			else
				j = 0;
			i++;
		}
		skip(length);
		return offset != 0 ? ByteEncoder.slice(buffer, offset, length) : buffer;
	}
}
