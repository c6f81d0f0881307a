package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * The password protection of a binary Word document and the cipher state that reads or writes
 * it. There are three kinds: the legacy XOR obfuscation (a stream cipher keyed by the password),
 * the binary RC4 encryption (CryptoEngine, keyed per 512-byte block) and the CryptoAPI RC4
 * encryption described by an encryption header (keyed per block from a SHA-1 of salt and
 * password).
 */
public final class CryptInfo {
    /** No protection. */
    public static final int NONE = 0;
    public static final int TYPE_LEGACY = 1;
    public static final int TYPE_RC4 = 2;
    /** What a document saved with a password gets: CryptoAPI RC4. */
    public static final int STANDARD = 3;

    public static final int MODE_STREAM = 1;
    public static final int MODE_ENGINE = 2;
    public static final int MODE_AES = 3;

    /** A header whose verifier hash is padded to a cipher block: 12 bytes follow the 20. */
    public static final int FORMAT_V2 = 2;
    /** Encryption header flags of CryptoAPI encryption with document properties encrypted. */
    public static final int KIND_MEDIUM = 0x0C;
    private static final int FLAG_AES = 0x20;

    public static final int ALGORITHM_XOR = 1;
    public static final int ALGORITHM_RC4 = 0x6801;
    /** The algorithm a Word document's protection is first read with: its legacy XOR. */
    public static final int ALGORITHM = ALGORITHM_XOR;
    private static final int HASH_SHA1 = 0x8004;
    private static final int SALT_SIZE = 16;

    /** The XOR obfuscation's key and password verifier, as the file stores them. */
    public static final class XorKey {
        public final short key;
        public final short verifier;

        XorKey(short key, short verifier) {
            this.key = key;
            this.verifier = verifier;
        }
    }

    public String password;
    public int type = NONE;
    public int encryptionType = NONE;
    public int mode;
    public int format;
    public int algorithm;
    public int algorithmId;
    public int hashAlgorithmId;
    public String hashAlgorithm;
    public String providerName;
    public int headerFlags;
    public int keySize;
    public int keyBits;
    public int saltSize;
    public byte[] salt;
    /** The base hash of salt and password that each block's key is derived from. */
    public byte[] key;
    public byte[] iv;
    public byte[] header;
    public int chainMode = CryptConfig.defaultMode;

    public CipherBase streamCipher;
    public XorKey xorKey;
    public CryptoEngine engine;
    public CryptoEngine rc4;
    /** The block cipher keyed by the last initBlockCipher; cipher is the same instance. */
    public CipherAes aes;
    public CipherAes cipher;

    /** Prepares protection of the given type for saving; header is the RC4 salt, or null. */
    public final void init(int type, String password, byte[] header) {
        this.type = type;
        this.encryptionType = type;
        this.password = password;
        this.header = header;
        this.mode = 0;
        this.cipher = null;
        this.aes = null;
        this.rc4 = null;
        this.xorKey = null;
        if (type == TYPE_LEGACY) {
            this.algorithm = ALGORITHM_XOR;
        } else if (type == TYPE_RC4) {
            if (this.header == null) {
                this.header = randomBytes(SALT_SIZE);
            }
        } else if (type == STANDARD) {
            this.providerName = "Microsoft Enhanced Cryptographic Provider v1.0";
            this.algorithm = ALGORITHM_RC4;
            this.algorithmId = ALGORITHM_RC4;
            this.hashAlgorithmId = HASH_SHA1;
            this.hashAlgorithm = "SHA-1";
            this.keySize = 128;
            this.headerFlags = KIND_MEDIUM;
            this.salt = randomBytes(SALT_SIZE);
            this.saltSize = SALT_SIZE;
        }
    }

    /** Computes the XOR obfuscation key and verifier of password. */
    public final void initXor(int algorithm, String password) {
        this.algorithm = algorithm;
        this.password = password;
        byte[] passData = legacyPasswordBytes(password);
        this.xorKey = new XorKey(CipherBase.lookupCheck(passData, SALT_SIZE),
                CipherBase.computeChecksum(passData, SALT_SIZE));
    }

    /**
     * Keys the XOR obfuscation stream with password. Its seeds are the key and the verifier, which
     * CipherBase.matches compares with the ones stored in the file.
     */
    public final void initStreamCipher(int algorithm, String password) {
        initXor(algorithm, password);
        this.type = TYPE_LEGACY;
        this.encryptionType = TYPE_LEGACY;
        this.streamCipher = algorithm == ALGORITHM_XOR ? new XorCipher() : new RotateCipher();
        this.streamCipher.initialize(legacyPasswordBytes(password), xorKey.key, xorKey.verifier);
        this.mode = MODE_STREAM;
    }

    /** Keys the binary RC4 encryption with password and the 16-byte salt. */
    public final void initEngine(int algorithm, String password, byte[] salt) {
        this.password = password;
        this.type = TYPE_RC4;
        this.encryptionType = TYPE_RC4;
        this.salt = salt;
        this.saltSize = salt.length;
        this.engine = new CryptoEngine();
        this.engine.deriveKey(unicodePassword(password), salt);
        this.mode = MODE_ENGINE;
    }

    /** The binary RC4 encryption for saving: keyed with password and the salt in header. */
    public final void initRc4(int type, String password, byte[] header) {
        this.encryptionType = type;
        this.password = password;
        this.header = header != null ? header : randomBytes(SALT_SIZE);
        this.rc4 = new CryptoEngine();
        this.rc4.deriveKey(unicodePassword(password), this.header);
    }

    /**
     * Sets up CryptoAPI decryption from the fields of an encryption header: the cipher, its hash
     * and key size, and the salt, with the base key hashed from salt and password.
     */
    public final void initFromHeader(int family, String providerName, int providerType, String password,
            int hashAlgorithmId, int algorithmId, int keySize, byte[] salt, int flags) {
        this.format = (flags & FLAG_AES) != 0 ? FORMAT_V2 : 0;
        this.type = STANDARD;
        this.encryptionType = STANDARD;
        try {
            initCipher(algorithmId, providerName, algorithmId, password, hashAlgorithmId, flags, keySize,
                    salt, "SHA-1");
        } catch (IllegalArgumentException e) {
            // An unsupported cipher leaves aes unset, so the verifier check fails.
            this.aes = null;
            this.cipher = null;
        }
    }

    /**
     * Sets up CryptoAPI encryption: the base key is the hash of salt and password, and the cipher
     * is keyed for block 0. An unsupported cipher or hash throws IllegalArgumentException.
     */
    public final void initCipher(int algorithm, String providerName, int algorithmId, String password,
            int hashAlgorithmId, int headerFlags, int keySize, byte[] salt, String hashAlgorithm) {
        this.algorithm = algorithm;
        this.providerName = providerName;
        this.algorithmId = algorithmId;
        this.password = password;
        this.hashAlgorithmId = hashAlgorithmId;
        this.headerFlags = headerFlags;
        // A key size of 0 stands for the 40-bit default.
        this.keySize = keySize;
        this.keyBits = keySize == 0 ? 40 : keySize;
        this.salt = salt;
        this.saltSize = salt.length;
        this.hashAlgorithm = hashAlgorithm;
        try {
            MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
            digest.update(salt);
            digest.update(utf16(password));
            this.key = digest.digest();
            this.mode = MODE_AES;
            initBlockCipher(algorithm, chainMode, key, keyBits / 8, new byte[4], iv);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Keys the cipher for one block: the hash of the base key and the block number (4 bytes,
     * little-endian), cut to the key length; a 40-bit key is padded with zeros to 128 bits.
     * iv is the chaining vector of a block cipher; the RC4 stream has none.
     */
    public final void initBlockCipher(int algorithm, int chainMode, byte[] baseKey, int keyLength,
            byte[] block, byte[] iv) throws GeneralSecurityException {
        if (algorithm != ALGORITHM_RC4) {
            throw new GeneralSecurityException("Unsupported cipher algorithm 0x" + Integer.toHexString(algorithm));
        }
        MessageDigest digest = MessageDigest.getInstance(hashAlgorithm != null ? hashAlgorithm : "SHA-1");
        digest.update(baseKey);
        digest.update(block);
        byte[] hash = digest.digest();
        byte[] blockKey = new byte[keyLength == 5 ? 16 : keyLength];
        System.arraycopy(hash, 0, blockKey, 0, Math.min(keyLength, hash.length));
        CipherAes stream = new CipherAes(chainMode);
        if (stream.init(CipherAlgorithm.DEFAULT, blockKey) != CryptResult.SUCCESS) {
            throw new GeneralSecurityException("Bad block key");
        }
        this.aes = stream;
        this.cipher = stream;
    }

    /** The password as the XOR obfuscation reads it: one byte a character, at most 15. */
    private static byte[] legacyPasswordBytes(String password) {
        byte[] data = new byte[SALT_SIZE];
        int length = Math.min(password.length(), 15);
        for (int i = 0; i < length; i++) {
            char c = password.charAt(i);
            int low = c & 0xFF;
            data[i] = (byte) (low != 0 ? low : (c >> 8));
        }
        return data;
    }

    /** The password as UTF-16 code units, zero-terminated, at most 15 of them. */
    private static short[] unicodePassword(String password) {
        short[] data = new short[SALT_SIZE + 1];
        int length = Math.min(password.length(), 15);
        for (int i = 0; i < length; i++) {
            data[i] = (short) password.charAt(i);
        }
        return data;
    }

    private static byte[] utf16(String text) {
        try {
            return text.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] randomBytes(int count) {
        byte[] data = new byte[count];
        new SecureRandom().nextBytes(data);
        return data;
    }
}
