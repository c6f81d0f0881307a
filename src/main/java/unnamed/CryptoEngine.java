package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class CryptoEngine
{

	private Digest digest;
	private CipherStrategy cipher;

	private byte[] iv;

	public CryptoEngine()
	{
		digest = new DigestMd5();
		cipher = new CipherAes(CryptConfig.defaultMode);
		iv = new byte[0x10];
	}

	/**
	 * Derives the key data from the password and the given 16 bytes.
	 * 
	 * @param pwd
	 *            an array of 16 bit values with a 0 terminator.
	 * 
	 * @param key
	 *            16 bytes mixed into the digest.
	 */
	public final void deriveKey(short[] pwd, byte[] key /* will be 16 bytes long */)
	{
		int length;
		byte[] work = new byte[0x40];

		for (length = 0; length < 0x10 && pwd[length] != 0; length++) 
			ByteEncoder.writeShortAt(work, length * 2, pwd[length]); // Write the 16 bit string to the work buffer

		ByteEncoder.writeByteAt(work, length * 2, 0x80); // pad with 0x80
		ByteEncoder.writeByteAt(work, 0x38, (length << 4) & 0xFF); // (length) # of bits
		ByteEncoder.writeByteAt(work, 0x39, (length << 4) >> 8);

		digest.update(work, 0, work.length);
					   
		try
		{
			MessageDigest sha = MessageDigest.getInstance("MD5");
			sha.update(work);
			byte[] hash = sha.digest();

			Arrays.equals(work, hash);
		} catch (NoSuchAlgorithmException e)
		{
		}

		digest.finish(work);
						   
		for (int i = 0; i < 0x10; i++)
		{
			digest.update(work, 0, 5); // first 5 bytes of the hash
			digest.update(key, 0, 0x10);// add key
		}

		ByteEncoder.writeByteAt(work, 0x10, 0x80);
		// fill 17 to 62 with 0
		Arrays.fill(work, 0x11, work.length - 1, (byte) 0); 
		ByteEncoder.writeByteAt(work, 0x38, 0x80);
		ByteEncoder.writeByteAt(work, 0x39, 0x0A);
		digest.update(work, 0x10, work.length - 0x10);
		digest.finish(iv);

	}

	/**
	 * 
	 * @param data
	 *            Input buffer
	 * @param offset
	 *            input buffer start offset
	 * @param length
	 *            input bytes size
	 * @param output
	 *            output buffer.
	 * @return true if operation performed successfully
	 */
	public final boolean updateBlock(byte[] data, int offset, int length, byte[] output)
	{
		return cipher.decrypt(data, offset, length, output) == CryptResult.SUCCESS;
	}

	/**
	 * Returns a flag indicating whether the response to the passed in password verifier is correct.
	 * @param  salt the encrypted verifier
	 * @param  hashedPassword the encrypted verifier hash
	 * @return  boolean
	 */
	public final boolean verifyResponse(byte[] salt, byte[] hashedPassword)
	{
		if (!this.verifyIndex(0))
			return false;

		byte secretHash[] = new byte[0x10];
		byte work[] = new byte[0x40];
		cipher.decrypt(salt, 0, 0x10, work);

		ByteEncoder.writeByteAt(work, 0x10, 0x80);
		Arrays.fill(work, 0x11, work.length - 1, (byte) 0); // fill 17
														// to 62 with 0
		ByteEncoder.writeByteAt(work, 0x38, 0x80);
		digest.update(work, 0, work.length);
		digest.finish(secretHash);

		cipher.decrypt(hashedPassword, 0, 0x10, work);
		byte[] workHash = ByteEncoder.slice(work, 0, 0x10);

		return Arrays.equals(workHash, secretHash);
	}

	/**
	 * Hashes the first 16 bytes of output and writes the encrypted hash back to output.
	 */
	public final int computeHash(byte[] output)
	{
		byte[] work = new byte[0x40];
		byte[] hash = new byte[0x10];

		System.arraycopy(output, 0, work, 0, 0x10);

		work[0x10] = (byte) 0x80;
		work[0x38] = (byte) 0x80;

		digest.update(work, 0, work.length);
		digest.finish(hash);

		cipher.encrypt(hash, 0, hash.length, output);
		return digest.getLength();
	}

	/**
	 * 
	 * @param data
	 *            Input buffer
	 * @param offset
	 *            input buffer start offset
	 * @param length
	 *            input bytes size
	 * @param output
	 *            output buffer.
	 * @return true if operation performed successfully
	 */
	public final boolean encryptBlock(byte[] data, int offset, int length,
			byte[] output)
	{

		return cipher.encrypt(data, offset, length, output) == CryptResult.SUCCESS;
	}

	/**
	 * Sets the cipher key for the given block index.
	 * 
	 * @param index
	 *            block index
	 */
	public final boolean verifyIndex(int index)
	{
		byte[] work = new byte[0x40];
		System.arraycopy(iv, 0, work, 0, 5);

		ByteEncoder.writeIntAt(work, 5, index);
		ByteEncoder.writeByteAt(work, 9, 0x80);
		ByteEncoder.writeByteAt(work, 0x38, 0x48);

		digest.update(work, 0, work.length);
		digest.finish(work);

		byte[] key = ByteEncoder.slice(work, 0, digest.getLength());
		return cipher.init(CipherAlgorithm.DEFAULT, key) == CryptResult.SUCCESS;
	}

}
