/*
 * Saves a workbook by writing the whole package to a temporary file beside the target. It then
 * moves that file over the target, or encrypts it into the target when the comment table marks the
 * book as encrypted.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

public final class XlsxWorkbookSaver {
	public static boolean saveWorkbook(SheetBook sheetBook,String path) throws IOException {
		// 写入到临时文件
	    String tmpPath = path + String.valueOf (new Random().nextInt()) + ".tmp";
	    File file = new File(tmpPath);
	    try {   
	      File file2 = new File(path);
	      PackageFactory packageFactory = new PackageFactory();
	      packageFactory.setPackage(OpcPackage.create(file));
	      PackageWriter packageWriter = PackageWriter.forContext(new XmlContext(sheetBook, packageFactory));
	      packageWriter.write();
	      packageFactory.save();
	      CommentTable ct = sheetBook.getCommentTable();
	      if (!ct.isEncrypted()) {
	          if (file2.exists())
	            file2.delete(); 
	          // Files.move with REPLACE_EXISTING is the fallback when renameTo returns false.
	          if (!file.renameTo(file2)) {
	            Files.move(file.toPath(), file2.toPath(), StandardCopyOption.REPLACE_EXISTING);
	          }
	        } else {

	          CryptoWriter cryptoWriter = new CryptoWriter();
	          cryptoWriter.setPassword(ct.getPassword());
	          cryptoWriter.encryptFile(file, file2, tmpPath + ".crypt");
	        } 
	    } finally {
	      // After a successful rename the temp file is gone; otherwise it is removed here, even
	      // when saving fails.
	      if (file.exists()) {
	        file.delete();
	      }
	    }        
		return true;
	}
}
