/*
 * Writes a bitmap to a file path and reports whether it succeeded. The four BMP formats go through
 * BmpWriter. PNG uses Bitmap.compress as PNG, and every other format is compressed as JPEG at the
 * given quality.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.norvavio.moffice.service.doc.PictureFormat;

import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver
{
  public static boolean saveBitmap(String paramString, PictureFormat paramPictureFormat, int paramInt, Bitmap paramBitmap)
  {
    boolean bool1;
    // BMP formats are written separately, the rest via Bitmap.compress
    if ((paramPictureFormat == PictureFormat.BMP24) || (paramPictureFormat == PictureFormat.BMP24GRAY) || (paramPictureFormat == PictureFormat.BMP8GRAY) || (paramPictureFormat == PictureFormat.BMP1))
    {
      BmpWriter localBmpWriter = new BmpWriter();
      bool1 = localBmpWriter.write(paramBitmap, paramString, paramPictureFormat);
      return bool1;
    }
    Bitmap.CompressFormat localCompressFormat ;
    if (paramPictureFormat == PictureFormat.PNG)
      localCompressFormat= Bitmap.CompressFormat.PNG;
    else
      localCompressFormat= Bitmap.CompressFormat.JPEG;
   
    FileOutputStream localFileOutputStream = null;
    try
    {
      localFileOutputStream = new FileOutputStream(paramString);
      // PNG ignores the quality value since it is lossless; for JPEG it runs 0 to 100.
      boolean bool2 = paramBitmap.compress(localCompressFormat, paramInt, localFileOutputStream);
      bool1 = bool2;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      bool1 = false;
    }
    finally
    {
      if (localFileOutputStream != null)
      {
        try
        {
          localFileOutputStream.close();
        } catch (IOException localIOException2)
        {
          localIOException2.printStackTrace();
          // A failed close turns an earlier true into false.
          bool1 = false;
        }
      }
    }
    return bool1;
  }
}
