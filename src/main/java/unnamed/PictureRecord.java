/*
 * Reads and writes a picture record whose payload is a 16-byte uid, one marker byte, then the
 * image data. extractStreamToFile reads the header and copies the data straight to a file named
 * from the uid. readRecord reads only the header and remembers where the data starts, so it must
 * run before extractToFile seeks there and copies. Both extract methods attach the uid to the
 * resulting temp file and register it in DocFileCache. writeTo rebuilds a 25-byte header and
 * streams the stored file after it.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public final class PictureRecord extends PictureRecordBase {
   private static final String TAG = null;
   /**
    * Payload length after the uid and marker, recordSize - 17; getRecordSize uses it only while no
    * temp file exists.
    */
   private int dataSize;
   /**
    * Written as the last header byte; stays -1 until read from a record or set.
    */
   private byte marker = -1;

   private int getStoredSize() {
      // Precondition: tempFile has been set by one of the extract methods.
      int size = tempFile.getSize();
      // the stored file of record type -4065 (0xF01F) carries 14 extra header bytes
      if (getRecordId() == -4065) {
         size -= 14;
      }
      return size;
   }

   private void computeMd4() throws IOException {
      // Only fills uid when absent, so a uid read from the record is kept as is.
      if (uid == null) {
         uid = PictureUtil.getRawData(tempFile);
      }
   }

   @Override
   public final int extractStreamToFile(RecordInput input, int offset, RecordContext ctx, String docFilePath, String extendName) throws IOException {
      int recordSize = RecordSizeHelper.getInputSize();

      this.uid = new byte[16];
      input.readFully(this.uid);
      this.marker = input.readByte();

      // 17 is the 16-byte uid plus the marker byte; a smaller size would give a negative data
      // length.
      if (recordSize < 17) {
         throw new IOException("Invalid picture record size: " + recordSize);
      }
      // Example: recordSize 1017 gives dataSize 1000.
      this.dataSize = recordSize - 17;

      // Records with the same uid map to the same file name, and an existing file is reused and
      // overwritten.
      String pictureFileName = PictureUtil.hashToHex(this.uid) + '.' + extendName;
      File parentFolder = new File(docFilePath);
      if(!parentFolder.exists()){
         parentFolder.mkdirs();
      }
      // The name is appended directly, so docFilePath must end with a separator.
      File dataFile = new File(docFilePath + pictureFileName);
      if (!dataFile.exists()) {
         dataFile.createNewFile();
      }

      if (extendName.equals("dib")) { //dib格式需要加入bitmap头信息
         // The whole payload is buffered so BlipHeader can be built from its contents.
         byte[] content = new byte[dataSize];
         input.readFully(content);
         BlipHeader info = new BlipHeader(content);
         FileOutputStream fos = new FileOutputStream(dataFile);
         try {
            fos.write(info.getBytes());
            fos.write(content);
         } finally {
            fos.close();
         }
         tempFile = new TempFileData(dataFile);
      } else {
         input.copyToFile(dataFile, dataSize);
         tempFile = new TempFileData(dataFile);
      }
      tempFile.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4", uid);
      DocFileCache.getInstance().put(tempFile);
      // Adds the 8-byte record header: 1017 returns 1025.
      return recordSize + 8;
   }

   @Override
   public final int readRecord(RecordReader source, int recordOffset, RecordContext ctx) throws IOException {
      int recordSize = readLength(source, recordOffset);
      // Skips the 8-byte record header read by readLength.
      int offset = recordOffset + 8;
      source.seek(offset);
      
      // Read header
      this.uid = new byte[16];
      source.read(this.uid, 0, 16);
      this.marker = source.readByte();

      if (recordSize < 17) {
         throw new IOException("Invalid picture record size: " + recordSize);
      }
      dataSize = recordSize - 17;
      // Start of the image data after uid and marker; recordOffset 100 gives offset 108 and mark
      // 125.
      mark = offset + 16 + 1;
      uniqueName = UUID.randomUUID().toString();
        return recordSize + 8;
    }
        
	@Override
	public final void extractToFile(RecordReader source, File docFile, String extendName) throws IOException {
		// mark and dataSize come from readRecord, which must run first.
		source.seek(mark);
		if (!docFile.exists()) {
			docFile.createNewFile();
		}
		if (extendName.equals("dib")) { //dib格式需要加入bitmap头信息
			byte[] content = new byte[dataSize];
			source.read(content);
			BlipHeader info = new BlipHeader(content);
			FileOutputStream fos = new FileOutputStream(docFile);
			try {
				fos.write(info.getBytes());
				fos.write(content);
			} finally {
				fos.close();
			}
			tempFile = new TempFileData(docFile);
		} else {
			// Streams dataSize bytes from the current position into docFile.
			tempFile = TempFileData.fromStream(source, dataSize, docFile);
		}
		tempFile.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4", uid);
		DocFileCache.getInstance().put(tempFile);
	}

	@Override
	public final int getRecordSize() {
		// 25 is the 8-byte header, 16-byte uid and marker; dataSize 1000 gives 1025.
		return (tempFile != null ? getStoredSize() : dataSize) + 25;
	}

	public final void setMarker(byte b) {
		marker = b;
	}

	@Override
	public final byte[] getUid() {
		if (uid == null) {
			try {
				computeMd4();
			} catch (IOException e) {
				// The getter cannot throw IOException, so the failure is rethrown unchecked.
				throw new RuntimeException("Can not calculate MD4");
			}
		}
		return uid;
	}

	@Override
	public final int writeTo(OutputStream os) throws IOException {
		int storedSize = getStoredSize();
		// Must run before the uid is copied into the buffer, which needs it non-null.
		computeMd4();

		byte[] buffer = new byte[25];
		int pos = 0;
		ByteEncoder.writeShort(buffer, pos, getOptions());
		pos += 2;
		ByteEncoder.writeShort(buffer, pos, getRecordId());
		pos += 2;
		// The length field excludes the 8-byte header, so it equals 17 + storedSize.
		ByteEncoder.writeInt(buffer, pos, buffer.length + storedSize - 8);
		pos += 4;
		System.arraycopy(uid, 0, buffer, pos, 16);
		pos += 16;
		buffer[pos] = marker;

		os.write(buffer);
		PictureUtil.writeContent(tempFile, os, false);
		// Counts header and content bytes written, matching getRecordSize when a temp file exists.
		return buffer.length + storedSize;
	}

	@Override
	public final String toString() {
		String nl = System.getProperty("line.separator");
		StringBuffer tmpBuf = new StringBuffer();
		tmpBuf.append(getClass().getName()).append(":").append(nl).append("  RecordId: 0x").append(HexFormat.toHex(getRecordId())).append(nl).append("  Options: 0x").append(
				HexFormat.toHex(getOptions())).append(nl).append("  UID: 0x").append(HexFormat.bytesToHex(uid)).append(nl).append("  Marker: 0x").append(HexFormat.byteToHex(marker)).append(
				nl).append("  Extra Data:").append(nl);
		return tmpBuf.toString();
	}

}
