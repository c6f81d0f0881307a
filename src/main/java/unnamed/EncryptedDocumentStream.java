/*
 * Opens a password-protected Office document from a stream and hands out its decrypted content.
 * init wraps the input as an OfficeDocument and builds a PasswordDecryptor over it. decrypt checks
 * the stored password and records success in decrypted. getDecryptedStream runs decrypt on demand,
 * then asks the decryptor for the stream beneath the document root.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.security.GeneralSecurityException;

public final class EncryptedDocumentStream {
    private String password;
    private PasswordDecryptor encryptionInfo;
    private OfficeDocument fileSystem;
    private boolean decrypted;

    public EncryptedDocumentStream() {
        this.init((InputStream) null, (String) null);
    }

    public EncryptedDocumentStream(InputStream is, String password) {
        this.init(is, password);
    }

    private void init(InputStream inputStream, String password) {
        // 是否解密的标志设为否
        this.decrypted = false;

        this.password = password;
        try {
            // The PushbackInputStream lets up to six bytes be pushed back onto the input.
            this.fileSystem = new OfficeDocument(new PushbackInputStream(inputStream, 6));
            this.encryptionInfo = PasswordDecryptor.create(new DocumentSourceWrapper(this.fileSystem));
        } catch (IOException exception) {
        }

    }

    public final boolean decrypt() {
        boolean result = false;

        try {
            this.decrypted = this.encryptionInfo.verifyPassword(this.password);
            result = this.decrypted;
        } catch (GeneralSecurityException e) {
        }

        return result;
    }

    public final InputStream getDecryptedStream() throws IOException {
        try {
            if (!this.decrypted) {
                this.decrypt();
            }

            if (!this.decrypted) {
                // Reached when the password did not verify or verification threw, so the flag is
                // still false.
                throw new RuntimeException("Unable to process: document is encrypted");
            } else {
                return this.encryptionInfo.getStream(this.fileSystem.getRoot());
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Unable to process encrypted document", e);
        }
    }
}
