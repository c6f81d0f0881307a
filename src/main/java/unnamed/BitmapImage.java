/*
 * Wraps an Android Bitmap, which may be null, as a BitmapHolder. Width and height are read once at
 * construction. compress maps the format to the Bitmap's own format and writes at quality 100. A
 * null bitmap compresses to false and counts as recycled.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.OutputStream;

public final class BitmapImage
  implements BitmapHolder
{
  /**
   * These stay 0 when the bitmap is null, and they keep their values after recycle.
   */
  int width = 0;
  int height = 0;
  public Bitmap bitmap;

  public BitmapImage(Bitmap paramBitmap) {
    this.bitmap = paramBitmap;
    if (this.bitmap != null) {
      this.width = this.bitmap.getWidth();
      this.height = this.bitmap.getHeight();
    }
  }

  @Override
  public final boolean compress(BitmapHolder.ImageFormat paramImageFormat, int paramInt, OutputStream paramOutputStream)
  {
    if (this.bitmap != null)
    {
      Bitmap.CompressFormat localCompressFormat;
      switch (paramImageFormat) { case PNG:
        localCompressFormat = Bitmap.CompressFormat.PNG; break;
      default:
        localCompressFormat = Bitmap.CompressFormat.JPEG; break;
      }
      if (this.bitmap.compress(localCompressFormat, 100, paramOutputStream))
        return true;
    }
    return false;
  }

  @Override
  public final int getWidth()
  {
    return this.width;
  }

  @Override
  public final int getHeight()
  {
    return this.height;
  }

  @Override
  public final void recycle()
  {
    if (this.bitmap != null)
      this.bitmap.recycle();
  }

  @Override
  public final boolean isRecycled()
  {
    return (this.bitmap == null) || (this.bitmap.isRecycled());
  }
}
