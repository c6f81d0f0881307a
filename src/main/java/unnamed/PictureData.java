/*
 * Represents an embedded picture part. It hashes and reads the part's bytes, reports width and
 * height from an image header read on demand, and describes the zip entry behind the part.
 * Equality checks the container, then the hash, then every byte, and hashCode uses only the hash,
 * so equal pictures share a hash code. The hash and the image header are each cached after a
 * successful computation.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.ZipEntry;

public class PictureData extends DocumentContext implements CellSpacing {	
    private static final String TAG = null;
    
	public static final class PictureFileInfo {
		public String fileName;
		public ZipEntry zipEntry;
		public FileType fileType;

		public PictureFileInfo(String fileName, ZipEntry zipEntry, FileType fileType) {
			super();
			this.fileName = fileName;
			this.zipEntry = zipEntry;
			this.fileType = fileType;
		}
	}
	
	protected PictureData() { }
	
  public PictureData(
          DocumentContext parent, 
          FieldValue fieldValue, 
          OpcRelationship relationship) {
        super(parent, fieldValue, relationship); 
        this.stream = null;
  }
  
  /**
   * Indexed by the descriptorIndex passed to DocxDocument.nextPartIndex. Only slots 2 to 11 are
   * filled, and slots 0 and 1 stay null.
   */
  public static final PartDescriptor[] typeRegistry = new PartDescriptor[12];
  static {
      typeRegistry[2] = PartTypes.PICTURE_2;
      typeRegistry[3] = PartTypes.PICTURE_3;
      typeRegistry[4] = PartTypes.PICTURE_4;
      typeRegistry[5] = PartTypes.PICTURE_5;
      typeRegistry[6] = PartTypes.PICTURE_6;
      typeRegistry[7] = PartTypes.PICTURE_7;
      typeRegistry[8] = PartTypes.PICTURE_8;
      typeRegistry[9] = PartTypes.PICTURE_9;
      typeRegistry[10] = PartTypes.PICTURE_10;
      typeRegistry[11] = PartTypes.PICTURE_11;
  }
  
  private InputStream stream;
  
  /**
   * Keeps at most one stream open. On failure the error is logged and stream stays null.
   */
  private void openStream() {
      if(this.stream == null) {
          try {
            this.stream = this.fieldValue.getInputStream();
          } catch (IOException e) {
            Log.e(TAG, "IOException: ", e);
          }
      }
  }
  
  private void closeStream() {
      if(this.stream != null) {
          try {
            this.stream.close();
          } catch (IOException e) {
            Log.e(TAG, "IOException: ", e);
          }
          this.stream = null;
      }
  }
  
  /**
   * Reads the whole part on every call with no caching. equals uses it for its final byte
   * comparison.
   */
  private byte[] getData() {
      try {
        try (InputStream in = fieldValue.getInputStream()) {
          return StreamUtils.readBytes(in);
        }
      } catch (IOException e) {
        throw new PartException(e);
      }
  }
  
  private Long cachedHash = null;
  /**
   * Computed once from the full part data and cached. Read or close failures are rethrown as
   * PartException.
   */
  public final Long getHash() {
        if (cachedHash == null) {
            InputStream inputStream = null;
            byte[] data = null;		        
            try {
                inputStream = fieldValue.getInputStream();
                data = StreamUtils.readBytes(inputStream);
            } catch (IOException e) {
                throw new PartException(e);
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                  throw new PartException(e);
                }
            }
            // Only the hash is kept; the byte array is dropped once it has been hashed.
            cachedHash = StreamUtils.hashOf(data);
        }
        return cachedHash;
	}

    @Override
    protected final void loadParts() throws IOException {
        super.loadParts();        
    }
    
    private ImageInfo imageInfo = null;
    
    /**
     * Reads the image header on first use and caches it. If the read yields null, later calls try
     * again. If the stream could not be opened, the reader is given null.
     */
    @Override
    public final Integer getWidth() {          
        if(imageInfo == null )
        {
            openStream();
            imageInfo = ImageInfoReader.read(this.stream);
            closeStream();
        }
                
        if(imageInfo != null)
            return imageInfo.width;
        else
            return null;
    }
    
    /**
     * Shares the cached header with getWidth, so whichever of the two runs first does the read.
     */
    @Override
    public final Integer getHeight() {
        if(imageInfo == null )
        {
            openStream();
            imageInfo = ImageInfoReader.read(this.stream);
            closeStream();
        }
        
        if(imageInfo != null)
            return imageInfo.height;
        else
            return null;
    }
    
  @Override
  public final PictureFileInfo getFileInfo() {
    // Only zip-backed parts get file info; any other part returns null. The file name is a random
    // UUID, a dot and the key's name, so each call yields a new name.
    if (fieldValue instanceof ZipFieldValue) {
      ZipFieldValue zipFieldValue = (ZipFieldValue) fieldValue;
      ZipEntryInfo zipEntryInfo = zipFieldValue.getEntryInfo();
      String fileName = UUID.randomUUID().toString() + "." + fieldValue.getKey().getName();
      PictureFileInfo fileInfo = new PictureFileInfo(fileName, zipFieldValue.getZipEntry(), zipEntryInfo.getFileType());
      return fileInfo;
    }
    return null;
  }
  
  /**
   * Two pictures are equal only if both or neither have a part value, their containers match the
   * same way, their hashes match and their full bytes are identical. The hash check runs before
   * the byte comparison, so pictures with different hashes are rejected without reading their data
   * again.
   */
  @Override
  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(obj == null || !(obj instanceof PictureData))
      return false;
    
    PictureData other = (PictureData) obj;
    
    if((other.fieldValue != null && this.fieldValue == null) || (other.fieldValue == null && this.fieldValue != null))
      return false;
    if(this.fieldValue != null)
    {
      AccessorBase accessorThis = this.fieldValue.getAccessor();
      AccessorBase accessorOther = other.fieldValue.getAccessor();
      if((accessorOther != null && accessorThis == null) || (accessorOther == null && accessorThis != null))
        return false;
      if(accessorThis != null && !accessorThis.equals(accessorOther))
        return false;
    }
    Long hash = other.getHash();
    if(!this.getHash().equals(hash))
      return false;
  
    return Arrays.equals(getData(), other.getData());
  }
  
  @Override
  public int hashCode() {
    return this.getHash().hashCode();
  }

}
