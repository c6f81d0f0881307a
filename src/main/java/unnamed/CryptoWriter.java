package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Writes a saved package encrypted with the password: a compound file holding the agile
 * EncryptionInfo and the EncryptedPackage, which POI's Encryptor builds. The compound file is
 * written to a temp path first and then moved over the destination.
 */
public final class CryptoWriter {
	private String password;

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void encryptFile(File plainFile, File outFile, String tempPath) throws IOException {
		File tempFile = new File(tempPath);
		POIFSFileSystem fs = new POIFSFileSystem();
		try {
			Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
			encryptor.confirmPassword(password);
			OutputStream data = encryptor.getDataStream(fs);
			InputStream in = new FileInputStream(plainFile);
			try {
				FileUtils.copy(in, data);
			} finally {
				in.close();
			}
			data.close();
			OutputStream out = new FileOutputStream(tempFile);
			try {
				fs.writeFilesystem(out);
			} finally {
				out.close();
			}
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		} finally {
			fs.close();
		}
		if ((outFile.exists() && !outFile.delete()) || !tempFile.renameTo(outFile)) {
			tempFile.delete();
			throw new IOException("could not replace " + outFile);
		}
	}
}
