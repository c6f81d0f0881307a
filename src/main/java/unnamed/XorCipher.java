package unnamed;

public final class XorCipher extends CipherBase
{

	public XorCipher()
	{
		super(7);
	}

	@Override
	public final byte[] decrypt(byte[] buffer, int offset, int length)
	{
		int max = 15;
		byte tmp;

		int i = offset;
		int j = this.position;

		while (i < (length + offset) && i < buffer.length)
		{
			tmp = (byte) ((buffer[i] & 0xFF) ^ (key[j] & 0xFF)); // byte
			// zero bytes and bytes that would become zero are left as they are
			if ((buffer[i] != 0) && (tmp != 0))
				buffer[i] = tmp;
			if (j < max)
				j++;
			else
				j = 0;

			i++;
		}
		skip(length);

		return ByteEncoder.slice(buffer, offset, length);
	}

	@Override
	public final byte[] encrypt(byte[] buffer, int offset, int length)
	{
		return decrypt(buffer, offset, length);
	}

}
