package unnamed;

/**
 * The encryption formats of a book's file (CryptoState's types) as the password handling tells
 * them apart: the two that an xls FILEPASS record carries, XOR obfuscation and RC4, key from at
 * most 15 characters of the password.
 */
public final class FileFormats {
    public static final int PASSWORD_LIMIT_FORMAT = CryptoState.TYPE_XOR;
    public static final int PASSWORD_LIMIT_FORMAT_ALT = CryptoState.TYPE_CRYPTO_API;

    private FileFormats() {
    }
}
