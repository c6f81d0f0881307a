package unnamed;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.filesystem.DirectoryNode;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

/**
 * Opens the encrypted package of a compound document once the password is verified; POI's
 * Decryptor does the standard, agile and RC4 CryptoAPI decryption.
 */
public final class PasswordDecryptor {
    private final Decryptor decryptor;

    private PasswordDecryptor(Decryptor decryptor) {
        this.decryptor = decryptor;
    }

    public static PasswordDecryptor create(DocumentSourceWrapper source) {
        return new PasswordDecryptor(Decryptor.getInstance(source.getInfo()));
    }

    public final boolean verifyPassword(String password) throws GeneralSecurityException {
        return decryptor.verifyPassword(password);
    }

    /** The decrypted package of root; verifyPassword must have succeeded first. */
    public final InputStream getStream(PackageArchive root) throws IOException, GeneralSecurityException {
        return decryptor.getDataStream((DirectoryNode) root.getDirectory());
    }
}
