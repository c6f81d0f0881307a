/*
 * Converts Netty buffers to byte arrays and hashes files into lowercase hexadecimal MD5 strings.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jboss.netty.buffer.ChannelBuffer;

public class TransferUtils {

	/**
	 * Consumes the readable bytes and advances the buffer's reader index; an empty buffer gives
	 * null, not an empty array.
	 */
	public static byte[] toByteArray(ChannelBuffer channelBuffer) {
		byte[] bytes = null;
		if (channelBuffer.readable()) {
			bytes = new byte[channelBuffer.readableBytes()];
			channelBuffer.readBytes(bytes);
		}
		return bytes;
	}

	/**
	 * Returns null when the file does not exist or cannot be read, including a directory, which
	 * FileInputStream cannot open; otherwise the whole file is hashed in 8192-byte chunks and the
	 * stream is closed afterwards.
	 */
	public static String computeMd5(File file) {
		if (file.exists()) {
			byte[] buffer = new byte[8192];
			int read;
			MessageDigest digester = null;
			FileInputStream inputStream = null;
			try {
				digester = MessageDigest.getInstance("MD5");
				inputStream = new FileInputStream(file);
				while ((read = inputStream.read(buffer)) != -1) {
					digester.update(buffer, 0, read);
				}
				return toHexString(digester.digest());
			} catch (IOException ex) {
				Logger.getLogger(TransferUtils.class.getName()).log(
						Level.SEVERE, null, ex);
				return null;
			} catch (NoSuchAlgorithmException ex) {
				Logger.getLogger(TransferUtils.class.getName()).log(
						Level.SEVERE, null, ex);
				return null;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ex) {
						Logger.getLogger(TransferUtils.class.getName()).log(
								Level.SEVERE, null, ex);
					}
				}
			}
		}
		return null;
	}

	private static String toHexString(byte[] byteCode) {
		char[] hexChar = new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f', };
		// Each byte becomes two characters, high nibble first, so a 16-byte MD5 digest gives 32
		// characters.
		char[] array = new char[byteCode.length << 1];
		for (int i = 0; i < byteCode.length; i++) {
			byte b = byteCode[i];
			// The mask removes sign extension: byte 0xA5 becomes the int 0xFFFFFFA5, shifting
			// gives 0x0FFFFFFA, and masking gives 0xA, so the pair is "a5".
			array[i << 1] = hexChar[(b >>> 4) & 0x0F];
			array[(i << 1) + 1] = hexChar[b & 0x0F];
		}
		return new String(array);
	}
}
