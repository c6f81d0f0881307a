/*
 * Decodes an image file into a Bitmap near a requested width and height, choosing a path by the
 * ImageInfo type: BitmapFactory sampling for raster types, drawing parsed metafile chunks onto a
 * scaled Canvas for vector types, and tile-by-tile reading for type 7. Every path takes its pixel
 * format from the shared config field, so setting it before a call affects that decode. On older
 * API levels, decodeRaster and load may also rescale the result. decodeRegion decodes one
 * rectangle of a type 1 or 2 image with the same sample-size rule as decodeRaster.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final public class BitmapLoader {
    private DecodeListener listener = null;

    /**
     * Pixel format requested by every decode path; ARGB_8888 uses 4 bytes per pixel.
     */
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;

    public BitmapLoader() {
        this(null);
    }
    
    public BitmapLoader(DecodeListener listener) {
        this.listener = listener;
    }

    private Bitmap decodeRaster(ImageInfo info, final int dw, final int dh) throws IOException {
        String path = info.path;
        int w = info.width;
        int h = info.height;
        FileInputStream fis = null;
        Bitmap bmp = null;
        BitmapFactory.Options opts = null;

        double ratioW = 1.0 * w / dw;
        double ratioH = h * 1.0 / dh;

        try {
            // Sample size is the smaller of the two downscale ratios, rounded to nearest:
            // 4000x3000 requested at 1000x1000 gives min(4.0, 3.0) + 0.5 = 3.5, truncated to 3.
            // Ratios under 0.5 give 0, which is forced to 1; results above 3 drop by one, so a
            // ratio of 4.6 rounds to 5 and becomes 4.
            int sampleSize = (int) (Math.min(ratioW, ratioH) + 0.5);

            if (sampleSize <= 0)
                sampleSize = 1;
            else if (sampleSize > 3) // use one step lower for large ratios
                sampleSize -= 1;

            if (listener != null) {
                DecodeListener current = listener;
            }

            fis = new FileInputStream(path);

            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;
            opts.inPreferredConfig = config;
            opts.inDither = true;
            Rect rect = new Rect();
            // inJustDecodeBounds is false, so pixels are decoded; rect only receives the padding
            // and is not read afterwards.
            bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), rect, opts);
            
            fis.close();

            // below API level 11, rescale when the decoded bitmap is much larger than requested
            final boolean withScaleFromDensity = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
            // Rescales only for small sample sizes when the decoded bitmap is over 25% larger than
            // the target on either axis (dw < 0.8 * width means width > 1.25 * dw); e.g. width
            // 1000 with dw 700 triggers scaling to exactly dw x dh, which does not keep the aspect
            // ratio.
            if (withScaleFromDensity && sampleSize < 3 && bmp != null &&
                (dw < bmp.getWidth() * 0.8 || dh < bmp.getHeight() * 0.8))
            {
                Bitmap temp = Bitmap.createScaledBitmap(bmp, dw, dh, false);
                // The larger bitmap is recycled at once to free its pixel memory before the scaled
                // copy is returned.
                bmp.recycle();
                bmp = temp;
            }

        } catch (OutOfMemoryError oome) {
            // On OutOfMemoryError the sample size is raised by one and, only if no bitmap exists
            // yet, decoding is tried once more; an error thrown by that retry propagates to the
            // caller.
            if (listener != null) {
                DecodeListener current = listener;
            }

            // padding output
            Rect rect = new Rect();
            // increase the sample size by one
            opts.inSampleSize += 1;
            // retry
            if (bmp == null)
                bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), rect, opts);
        } finally {
            if (fis != null)
                fis.close();
        }

        // Null when BitmapFactory could not decode the file.
        return bmp;
    }
    
    private Bitmap decodeVector(ImageInfo info, int dw, int dh) {
        String path = info.path;
        int   w = info.width;
        int   h = info.height;
        // The scale factor is the smaller source/target ratio, cut by one above 3 so large
        // reductions come out somewhat bigger than the target; e.g. 2000x1000 to 400x400 gives
        // min(5, 2.5) = 2.5, a 800x400 bitmap. A factor below 1 enlarges.
        float scalar = (float) (Math.min((double) w / dw, (double) h / dh));
        if (scalar > 3.0f) 
            scalar -= 1.0f;

        int   bw = (int) (w / scalar); // bitmap width
        int   bh = (int) (h / scalar); // bitmap height
        if (listener != null) {
            DecodeListener current = listener;
        }

        Bitmap bmp = null;
        PageRenderer render = null;
        boolean success = false;
        try {
            InputStream ins = new FileInputStream(path);
            byte[] dat;
            try {
                // The whole file is read into memory for the parser, sized by available().
                dat = new byte[ins.available()];
                ins.read(dat);
            } finally {
                ins.close();
            }

            // parse EMF/WMF content
            ChunkReader parser = (info.type == 6)? new WmfReader(dat) : new PictReader(dat);
            // Type 6 selects WmfReader and any other vector type PictReader; run is called before
            // the header and chunk list are read from the parser.
            parser.run();

            // render EMF/WMF content
            render = new PageRenderer(parser.getHeader(), parser.getChunks());
            bmp = Bitmap.createBitmap(bw, bh, config);
            Canvas canvas = new Canvas(bmp);
            canvas.save();
            // Scaling by 1 / scalar maps drawing coordinates in source units onto the bw x bh
            // bitmap.
            canvas.scale(1.0f / scalar, 1.0f / scalar);
            render.drawPage(canvas);
            // Set only after drawPage returns, so any exception while drawing leaves it false.
            success = true;
            canvas.restore();
        } catch (Exception e) {
            // the bitmap is released below
        } finally {
            if (render != null) {
                // The renderer is destroyed whether drawing succeeded or not.
                render.destroy();
            }
            // a bitmap that was not fully drawn is discarded and null is returned
            if (bmp != null && !success) {
                bmp.recycle();
                return null;
            }
        }
        return bmp;
    }

    private Bitmap decodeTiff(ImageInfo info, int maxwidth, int maxheight)
    {
        String path = info.path;
        int w = info.width;
        int h = info.height;

        // calculate sample ratio and bitmap dimension
        float scalar = (float) Math.min((double) w / maxwidth, (double) h / maxheight);
        // Picks the largest of 8, 4 or 2 strictly below the ratio, else 1; a ratio of 5 gives 4,
        // while exactly 4.0 gives 2.
        int   sampleSize = 1; // downsample size, a power of 2. 
        if (scalar > 8.0f) sampleSize = 8;
        else if (scalar > 4.0f) sampleSize = 4;
        else if (scalar > 2.0f) sampleSize = 2;
        else sampleSize = 1;

        // Ceiling division so a partial trailing block still gets a pixel: width 1001 at sample 4
        // gives 251.
        int bw = (w + sampleSize - 1) / sampleSize;
        int bh = (h + sampleSize - 1) / sampleSize;

        boolean success;
        Bitmap  bmp = null;
        TileGrid reader = null;
        InputStream stream = null;
        try {
            InputStream ins = new FileInputStream(path);         
            stream = ins;
            ByteReader  byteReader = new ByteReader(ins);
            BitUtils    bitUtils = new BitUtils();
            reader = new TiffTileDecoder(byteReader, bitUtils).openImage(0);
            bmp = Bitmap.createBitmap(bw, bh, config);
            // Prepares the static TileInfo.sampleBuffer that tile pixels are copied from; it is
            // reset with init(0) after decoding.
            TileInfo.init(sampleSize);
            int sx = 0;
            int sy = 0;
            TileInfo info2 = null;
            // Tiles go column by column: sy restarts at the top for each column, and sx advances
            // by the width of the last tile read in that column.
            for (int i = 0; i < reader.tilesAcross; i++) {
                sy = 0;
                for (int j = 0; j < reader.tilesDown; j++) {
                    info2 = reader.readTile(i, j);
                    // Copies the tile from the shared sampleBuffer to the running offset, with the
                    // tile width as stride.
                    bmp.setPixels(TileInfo.sampleBuffer, 0, info2.tilesX, sx, sy, info2.tilesX, info2.tilesY);
                    sy += info2.tilesY;
                }
                sx += info2.tilesX;
            }
            success = true;
        } catch (Exception e) {
            success = false;
        }
        if (reader != null)
            reader.close();
        TileInfo.init(0);
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
        // An exception during decoding discards the partly filled bitmap, so null is returned.
        if (!success && bmp != null) {
            bmp.recycle();
            bmp = null;
        }
        return bmp;
    }

    /**
     * Load an image at the desired dimension.
     * @param  info image info
     * @param  dw desired width
     * @param  dh desired height
     * @return bitmap instance or null if failed
     * @throws IOException
     */
    public final Bitmap load(ImageInfo info, int dw, int dh,
                             boolean withResize) throws IOException
    {
        Bitmap bmp = null;
        // Types outside the raster, vector and type 7 groups leave bmp null.
        if (info.isRaster())
            bmp = decodeRaster(info, dw, dh);
        else if (info.isVector())
            bmp = decodeVector(info, dw, dh);
        else if (info.type == 7)
            bmp = decodeTiff(info, dw, dh);

        // resize
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && bmp != null) // API levels below 15
        {
            // Scales only when both width and height differ from the request; if the allocation
            // fails, the unscaled bitmap is kept.
            if (dw != bmp.getWidth() && dh != bmp.getHeight())
            try {
                Bitmap temp = Bitmap.createScaledBitmap(bmp, dw, dh, false);
                bmp.recycle();
                bmp = temp;
            } catch (OutOfMemoryError oome) {
            }
        }

        return bmp;
    }

    /**
     * Decodes a region of a PNG or JPEG image file with
     * {@link android.graphics.BitmapRegionDecoder#decodeRegion(Rect, BitmapFactory.Options)}.
     *
     * @param info image info
     * @param rect region to decode
     * @param dw desired width
     * @param dh desired height
     * @return a new Bitmap representing the specified region of the bitmap's image.
     * @throws IOException if the image type is not supported
     */
    public final Bitmap decodeRegion(ImageInfo info, Rect rect, int dw, int dh) throws IOException {
        // Only types 1 and 2 are accepted for region decoding.
        if (info.type != 1 &&
            info.type != 2)
        {
            throw new IOException("bitmap decode unsupported");
        }
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(info.path, false);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        double ratioW = 1.0 * info.width / dw;
        double ratioH = 1.0 * info.height / dh;
        // Same rounding and large-ratio rule as in decodeRaster.
        int    sampleSize = (int) (Math.min(ratioW, ratioH) + 0.5);
        if (sampleSize <= 0)
            sampleSize = 1;
        else if (sampleSize > 3) // use one step lower for large ratios
            sampleSize -= 1;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        opts.inPreferredConfig = config;
        opts.inDither = true;
        try {
            return decoder.decodeRegion(rect, opts);
        } finally {
            // Recycling in finally releases the decoder's native resources even when decodeRegion
            // throws.
            decoder.recycle();
        }
    }

}
