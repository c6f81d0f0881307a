package jp.velberia.officekdrive.spreadsheet;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ImageFormat;

/**
 * Tells an xls file (a compound file: its first bytes D0 CF 11 E0) from an xlsx one (a zip
 * package: "PK"), whatever the file's name says.
 */
public final class FormatDetector {

	private FormatDetector() {
	}

	public static ImageFormat detect(String path) {
		byte[] head = new byte[4];
		int read = 0;
		try {
			InputStream in = new FileInputStream(path);
			try {
				int n;
				while (read < head.length && (n = in.read(head, read, head.length - read)) > 0) {
					read += n;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return ImageFormat.UNKNOWN;
		}
		if (read == 4 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF
				&& (head[2] & 0xFF) == 0x11 && (head[3] & 0xFF) == 0xE0) {
			// an encrypted xlsx is a compound file too; the book reader tells the two apart
			return path.toLowerCase().endsWith(".xlsx") ? ImageFormat.XLSX : ImageFormat.XLS;
		}
		if (read >= 2 && head[0] == 'P' && head[1] == 'K') {
			return ImageFormat.XLSX;
		}
		return ImageFormat.UNKNOWN;
	}
}
