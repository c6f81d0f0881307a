package unnamed;

import java.security.SecureRandom;

/**
 * The cipher of an encrypted xls record stream, keyed from its password: the XOR obfuscation,
 * the binary RC4 encryption with a 16-byte salt, or RC4 keyed from a CryptoAPI header. type holds
 * the FILEPASS encryption type (0 XOR, 1 RC4) until a CryptoAPI header turns it to TYPE_AGILE.
 * The ciphers themselves are the document reader's (CryptInfo, CryptoEngine, the XOR cipher).
 */
public final class CryptoState {
	public static final int TYPE_XOR = 0;
	public static final int TYPE_CRYPTO_API = 1;
	public static final int TYPE_AGILE = 2;
	/** An encrypted xlsx package: no FILEPASS record carries it, so an xls save writes none of the above. */
	public static final int ENCRYPTED = 3;
	public static final int DEFAULT_MODE = CryptInfo.ALGORITHM_XOR;

	public int type;
	public int mode;
	public String password;
	public byte[] salt;
	/** RC4 with the salt: rekeyed for each 1024-byte block with verifyIndex. */
	public CryptoEngine cipher;
	/** XOR obfuscation; seedA is the key and seedB the verifier written in FILEPASS. */
	public CipherBase xorCipher;
	/** RC4 keyed from a CryptoAPI header; Crypto.prepareBlock rekeys it for each block. */
	public CryptInfo agileCipher;

	/** Binary RC4: a null salt is replaced by a random one, which the FILEPASS record then carries. */
	public final void initialize(int mode, String password, byte[] salt) {
		this.mode = mode;
		this.password = password;
		this.type = TYPE_CRYPTO_API;
		if (salt == null) {
			salt = new byte[16];
			new SecureRandom().nextBytes(salt);
		}
		this.salt = salt;
		short[] unicodePassword = new short[16];
		for (int i = 0; i < Math.min(password.length(), 15); i++) {
			unicodePassword[i] = (short) password.charAt(i);
		}
		this.cipher = new CryptoEngine();
		this.cipher.deriveKey(unicodePassword, salt);
	}

	public final void initialize(int mode, String password) {
		this.mode = mode;
		this.password = password;
		this.type = TYPE_XOR;
		CryptInfo info = new CryptInfo();
		info.initStreamCipher(mode, password);
		this.xorCipher = info.streamCipher;
	}

	public final void initialize(int mode, String providerName, int providerType, String password, int hashAlgorithmId,
			int algorithmId, int keySize, byte[] salt, int flags) {
		this.mode = mode;
		this.password = password;
		this.type = TYPE_AGILE;
		this.salt = salt;
		this.agileCipher = new CryptInfo();
		this.agileCipher.initFromHeader(mode, providerName, providerType, password, hashAlgorithmId, algorithmId,
				keySize, salt, flags);
	}
}
