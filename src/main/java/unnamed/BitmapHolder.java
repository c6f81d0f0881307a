/*
 * Defines an image that can be written to a stream as JPEG or PNG, can report its width and
 * height, and can be released and checked for release.
 */
package unnamed;

import java.io.OutputStream;

public interface BitmapHolder
{
  public abstract boolean compress(ImageFormat paramImageFormat, int paramInt, OutputStream paramOutputStream);

  public abstract int getWidth();

  public abstract int getHeight();

  public abstract boolean isRecycled();

  public abstract void recycle();

  public static enum ImageFormat
  {
    JPEG(0), PNG(1);

    final int code;

    private ImageFormat(int paramInt) { this.code = paramInt; }
  }
}
