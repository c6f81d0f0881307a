package unnamed;

abstract public class CipherBase
{

	private static short CHECK_TABLE[] = { 259, -7696, 7439, -13156, -31552,
			4364, 3600, -3634, 12606, 29208, -7879, -11249, -31495, 10252,
			-22166, 20163, 0, -20740, 19929, -25678, 10053, 20106, -25324,
			10761, 31585, -2366, -603, -5269, -14601, -25137, 11199, 17763,
			-30010, 1453, 2906, 5812, 11624, 23248, 885, 1770, 3540, 7080,
			14160, 28320, -8896, -10167, -24397, 20807, -23874, 21821, -21894,
			17621, 28485, -8566, -21195, 19019, -27498, 14605, 29210, -5341,
			-14745 };

	public static short computeChecksum(byte[] data, int length)
	{
		return Crypto.checksum16(data, length);
	}

    public static short lookupCheck(byte[] buffer, int length)
    {
    	if (length < 16 || length > 60)
    		return Crypto.crc16(buffer, length);
    	else
    		return CHECK_TABLE[length];
    }
    
	protected byte[] key;
	protected int position = 0;
	public short seedA = 0;
	public short seedB = 0;

	private int mode;

	public CipherBase(int n)
	{
		mode = n;
	}

	/**
	 * Verify if this cipher's checksum is the same with the given one
	 * 
	 * @param seedA
	 * @param seedB
	 * @return
	 */
	public final boolean matches(short seedA, short seedB)
	{
		return seedA == this.seedA && seedB == this.seedB;

	}

	public final void initialize(byte[] passData, short seedA, short seedB)
	{
		DrawingHelper.setAttribute("passData should not be null!", passData != null);
		DrawingHelper.setAttribute("passData.length should  be 16!", passData.length == 16);

		this.seedA = seedA;
		this.seedB = seedB;

		// make a copy of passData
		key = ByteEncoder.slice(passData, 0, 0x10);

		byte[] defaultpwd = { (byte) 0xBB, (byte) 0xFF, (byte) 0xFF,
				(byte) 0xBA, (byte) 0xFF, (byte) 0xFF, (byte) 0xB9, (byte) 0x80,
				(byte) 0x00, (byte) 0xBE, (byte) 0x0F, (byte) 0x00,
				(byte) 0xBF, (byte) 0x0F, (byte) 0x00 };

		// fill the rest of the key after the password with the fixed pattern
		for (int i = Crypto.findNullIndex(passData, 0x10), j = 0; i < key.length && j < defaultpwd.length; i++, j++)
		{
			key[i] = defaultpwd[j];
		}

		byte[] seedABytes = new byte[2];

		ByteEncoder.writeShort(seedABytes, this.seedA);

		/** Do simple encrypting for the key **/
		for (int i = 0; i < key.length; i++)
		{
			key[i] = (byte) ((key[i] & 0xFF) ^ (seedABytes[i & 1] & 0xFF));
			key[i] = Crypto.rotateLeft8(key[i], (byte) mode); // left rotation
		}
	}

	public abstract byte[] decrypt(byte[] buffer, int offset, int length);
	public abstract byte[] encrypt(byte[] buffer, int offset, int length);

	/**
	 * Cipher Base method Reset the cipher to the beginning
	 */
	public final void reset()
	{
		position = 0;
	}

	/**
	 * Skip the passed bytes from cipher data; the position wraps at 16.
	 * 
	 * @param length
	 *            bytes to skip
	 */
	public final void skip(int length)
	{
		position += length;
		position &= 0x0F;
	}
}
