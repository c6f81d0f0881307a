/*
 * Decodes an image file described by an ImageInfo into an Android Bitmap close to a requested
 * width and height, using the stored Bitmap.Config. decodeBitmap picks a path from the info.
 * Raster files are sampled by BitmapFactory and rescaled when the sampled size misses the target.
 * Vector files are parsed into chunks and drawn by a PageRenderer onto a scaled canvas. Type 7
 * files are read tile by tile into one bitmap. decode wraps the result in a BitmapImage, and
 * decodeRegion cuts out one rectangle. Each decoder catches exceptions raised while decoding
 * instead of passing them to the caller.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.FileInputStream;

public final class PictureDecoder
{
  public static final String TAG = null;
  private DecodeListener listener = null;
  /**
   * ARGB_4444 unless setBitmapConfig changes it. The new value applies to later decodes, including
   * the createBitmap calls in the vector and tiled paths.
   */
  private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

  public PictureDecoder() {
    this(null);
  }

  public PictureDecoder(DecodeListener paramDecodeListener) {
    this.listener = paramDecodeListener;
  }

  public final void setBitmapConfig(Bitmap.Config paramConfig) {
    this.bitmapConfig = paramConfig;
  }

  /**
   * The part rect of the image, sampled down to about width by height; null when the file can't
   * be decoded
   */
  public final Bitmap decodeRegion(ImageInfo info, Rect rect, int width, int height) {
    try {
      BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(info.path, false);
      try {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Uses integer ratios, with each divisor kept at least 1. A 1000x800 rect for 300x300
        // gives min(3, 2) = 2.
        options.inSampleSize = Math.max(1, Math.min(rect.width() / Math.max(1, width), rect.height() / Math.max(1, height)));
        options.inPreferredConfig = this.bitmapConfig;
        return decoder.decodeRegion(rect, options);
      } finally {
        // The region decoder is recycled whether or not decoding succeeded.
        decoder.recycle();
      }
    } catch (Exception e) {
      return null;
    }
  }

  public final Bitmap decodeSampledBitmap(ImageInfo paramImageInfo, int paramInt1, int paramInt2)
  {
    String str = paramImageInfo.path;

    int i = paramImageInfo.width;
    int j = paramImageInfo.height;
    double d1 = (double)i / paramInt1;
    double d2 = (double)j / paramInt2;
    int k;
    FileInputStream localFileInputStream;
    Bitmap localBitmap;
    try
    {
      // Example: 4000x3000 into 800x600 gives min(5.0, 5.0) = 5, which is reduced to 4 because it
      // is above 3. A source smaller than the target floors to 0 and is raised to 1.
      k = Math.max(1, (int)Math.floor(Math.min(d1, d2)));
      if (k > 3) {
        k--;
      }
      if (this.listener != null)
      {
        DecodeListener localDecodeListener = this.listener;
      }

      localFileInputStream = new FileInputStream(str);
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      localOptions.inJustDecodeBounds = false;
      localOptions.inSampleSize = k;
      localOptions.inPreferredConfig = this.bitmapConfig;
      Rect localRect = new Rect();
      localBitmap = BitmapFactory.decodeStream(localFileInputStream, localRect, localOptions);
    } catch (Exception localException) {
      return null;
    }
    try
    {
      localFileInputStream.close();
      // Rescale when the sampled size is too far from the requested one
      float f = (float)i / k / paramInt1;
      // f is the width after sampling by k divided by the requested width, worked out from k and
      // not from the decoded bitmap. Continuing the example, 4000 / 4 / 800 = 1.25, which is at
      // least 1.2, so the result is scaled to 800x600. A 400-wide source for 600 gives k = 1 and f
      // = 0.67, so it is scaled up. Between 0.8 and 1.2, the sampled bitmap is returned as it is.
      if (((k < 3) && (localBitmap != null) && (f <= 0.8D)) || (f >= 1.2D))
      {
        // The requested size is used exactly, so the aspect ratio changes whenever it differs from
        // the source's.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(localBitmap, paramInt1, paramInt2, true);

        localBitmap.recycle();
        return scaledBitmap;
      }
    }
    catch (Exception localException)
    {
      // If closing or scaling throws, the bitmap as decoded is returned without being recycled. A
      // null bitmap that reaches the scale step ends here as null.
      return localBitmap;
    }
    return localBitmap;
  }

  public final Bitmap decodeBitmap(ImageInfo paramImageInfo, int paramInt1, int paramInt2)
  {
    // Checked in this order: raster, then vector, then type 7. A null info or any other type gives
    // null.
    if (paramImageInfo != null) {
      if (paramImageInfo.isRaster())
        return decodeSampledBitmap(paramImageInfo, paramInt1, paramInt2);
      if (paramImageInfo.isVector())
        return decodeVectorBitmap(paramImageInfo, paramInt1, paramInt2);
      if (paramImageInfo.type == 7)
        return decodeTiledBitmap(paramImageInfo, paramInt1, paramInt2);
    }
    return null;
  }

  public final BitmapHolder decode(ImageInfo paramImageInfo, int paramInt1, int paramInt2)
  {
    Bitmap localBitmap = decodeBitmap(paramImageInfo, paramInt1, paramInt2);
    return localBitmap != null ? new BitmapImage(localBitmap) : null;
  }

  /**
   * Reads the whole file into memory, parses it with WmfReader when the type is 6 and with
   * PictReader otherwise, and draws the parsed page onto a new bitmap.
   */
  private Bitmap decodeVectorBitmap(ImageInfo paramImageInfo, int paramInt1, int paramInt2)
  {
    String str = paramImageInfo.path;
    if (str == null)
      return null;

    int i = paramImageInfo.width;
    int j = paramImageInfo.height;
    // Example: a 2000x1000 picture for 400x400 gives min(5, 2.5) = 2.5, which is not over 3. The
    // bitmap is then 800x400, and the canvas is scaled by 0.4 so the page, drawn in source units,
    // fills it. A ratio of 6 would become 5.
    float f = (float)Math.min((double)i / paramInt1, (double)j / paramInt2);
    if (f > 3.0F)
      f -= 1.0F;
    int k = (int)(i / f);
    int m = (int)(j / f);
    if (this.listener != null)
    {
      DecodeListener localDecodeListener = this.listener;
    }
    Bitmap localBitmap = null;
    PageRenderer localPageRenderer = null;
    // n and i1 mark that drawPage has finished. The catches use them to keep a drawn bitmap and to
    // recycle an undrawn one.
    int n = 0;
    int i1 = 0;
    try {
      FileInputStream localFileInputStream = new FileInputStream(str);
      byte[] arrayOfByte = new byte[localFileInputStream.available()];
      localFileInputStream.read(arrayOfByte);
      localFileInputStream.close();
      ChunkReader localChunkReader;
      if (paramImageInfo.type == 6) {
        localChunkReader = new WmfReader(arrayOfByte);
      }
      else
      {
        localChunkReader = new PictReader(arrayOfByte);
      }
      localChunkReader.run();

      localPageRenderer = new PageRenderer(localChunkReader.getHeader(), localChunkReader.getChunks());
      localBitmap = Bitmap.createBitmap(k, m, this.bitmapConfig);
      Canvas localCanvas = new Canvas(localBitmap);
      localCanvas.save();
      localCanvas.scale(1.0F / f, 1.0F / f);
      localPageRenderer.drawPage(localCanvas);
      n = 1;
      i1 = 1;
      localCanvas.restore(); } catch (Exception localException) {
      // The renderer is destroyed on every path. An undrawn bitmap is recycled, and null is
      // returned.
      if (localPageRenderer != null) localPageRenderer.destroy();
      if ((localBitmap != null) && (i1 == 0)) {
        localBitmap.recycle();
        localBitmap = null;
      }
      return localBitmap;
    } catch (Throwable localThrowable) {
      if (localPageRenderer != null) localPageRenderer.destroy();
      if ((localBitmap != null) && (n == 0)) localBitmap.recycle();
      throw localThrowable;
    }
    localPageRenderer.destroy();
    return localBitmap;
  }

  private Bitmap decodeTiledBitmap(ImageInfo paramImageInfo, int paramInt1, int paramInt2)
  {
    String str = paramImageInfo.path;
    int i = paramImageInfo.width;
    int j = paramImageInfo.height;
    float f = (float)Math.min((double)i / paramInt1, (double)j / paramInt2);
    int k;
    // k is a power of two no larger than the size ratio, capped at 8. 5000x3000 for 1000x1000
    // gives a ratio of 3.0 and k = 2.
    if (f > 8.0F)
      k = 8;
    else if (f > 4.0F)
      k = 4;
    else if (f > 2.0F)
      k = 2;
    else {
      k = 1;
    }
    // Division rounded up: a width of 1001 with k = 4 gives 251.
    int m = (i + k - 1) / k;
    int n = (j + k - 1) / k;
    Bitmap localBitmap = null;
    TileGrid localTiffImageReader;
    try {
      FileInputStream localFileInputStream = new FileInputStream(str);
      ByteReader localByteReader = new ByteReader(localFileInputStream);
      BitUtils localBitUtils = new BitUtils();
      TiffTileDecoder localTiffImageDecoder = new TiffTileDecoder(localByteReader, localBitUtils);

      localTiffImageReader = localTiffImageDecoder.openImage(0);
      localBitmap = Bitmap.createBitmap(m, n, this.bitmapConfig);
      // TileInfo.init is called with k here and with 0 after the copy. sampleBuffer, read below,
      // is also a static field of TileInfo.
      TileInfo.init(k);
      int i1 = 0;
      TileInfo lastTile = null;
      // Copy the tiles column by column into the bitmap
      for (int i2 = 0; i2 < localTiffImageReader.tilesAcross; i2++) {
        int i3 = 0;
        for (int i4 = 0; i4 < localTiffImageReader.tilesDown; i4++) {
          // Each tile is copied out of TileInfo.sampleBuffer right after its readTile and before
          // the next read. tilesX serves as both the row stride and the width.
          TileInfo localTileInfo = localTiffImageReader.readTile(i2, i4);

          lastTile = localTileInfo;
          localBitmap.setPixels(TileInfo.sampleBuffer, 0, localTileInfo.tilesX, i1, i3, localTileInfo.tilesX, localTileInfo.tilesY);
          // y restarts at 0 for each column, and x advances by the width of the column's last
          // tile, so all tiles in a column are treated as one width.
          i3 += localTileInfo.tilesY;
        }
        i1 += lastTile.tilesX;
      }
    } catch (Exception localException) {
      // On an exception, the bitmap filled so far is returned, or null if it was never created.
      // The close and TileInfo.init(0) below are not reached.
      return localBitmap;
    }
    localTiffImageReader.close();
    TileInfo.init(0);
    return localBitmap;
  }
}
