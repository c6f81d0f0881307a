package unnamed;

import android.graphics.Bitmap;

/**
 * Colours a two-tone pattern image for a pattern fill: its dark pixels take the foreground
 * colour and its light ones the background colour.
 */
public final class TintUtils {

    private TintUtils() {
    }

    public static Bitmap tint(final Bitmap pattern, final int foreground, final int background) {
        if (pattern == null) {
            return null;
        }
        final int width = pattern.getWidth();
        final int height = pattern.getHeight();
        final int[] pixels = new int[width * height];
        pattern.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            final int pixel = pixels[i];
            final int luminance = ((pixel >> 16 & 0xFF) * 299 + (pixel >> 8 & 0xFF) * 587 + (pixel & 0xFF) * 114) / 1000;
            pixels[i] = luminance < 128 ? foreground : background;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
