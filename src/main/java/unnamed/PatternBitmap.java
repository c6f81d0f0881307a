/*
 * A PaintTarget backed by an int pixel array with a given width, height and Bitmap.Config. It
 * either builds 8x8 hatch patterns or is filled pixel by pixel after allocPixels, and it hands its
 * pixels to CanvasPainter as a Bitmap or as a raw array. A stored blend code chooses the Xfermode
 * used when it is drawn, and setPaintAlpha makes one colour transparent in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public final class PatternBitmap implements PaintTarget
{
    /**
     * Shared SRC mode, returned by getXfermode for unknown codes and forced by CanvasPainter in
     * stretch mode 4.
     */
    public static final Xfermode SRC_XFERMODE;
    private int height;
    private Bitmap.Config config;
    private int width;
    /**
     * Row-major, width*height entries; null until createPattern, allocPixels or setColors runs.
     */
    private int[] pixels;
    private Xfermode cachedXfermode;
    /**
     * Set through setPaintColor; only two codes select a mode other than SRC.
     */
    private int blendMode;
    
    static {
        SRC_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    }
    
    public PatternBitmap(final int width, final int height, final Bitmap.Config config) {
        this.width = width;
        this.height = height;
        this.config = config;
    }
    
    // Builds an 8x8 hatch pattern: line pixels get the colour, the rest the background
    public static PaintTarget createPattern(final SolidColorFill color3, final int hatchStyle, final int backgroundColor) {
        final PatternBitmap patternBitmap = new PatternBitmap(8, 8, Bitmap.Config.ARGB_4444);
        int[] pixels;
        // Each pixel index is row*8+col. Style 0 is the row at index 4, 1 the column at index 4,
        // and 4 is both. Style 2 is the main diagonal, 3 the anti-diagonal, and 5 is both. Any
        // other style gives an all-zero array.
        switch (hatchStyle) {
            default: {
                pixels = new int[64];
                break;
            }
            case 2: {
                final int[] array = new int[64];
                for (int row = 0; row < 8; ++row) {
                    for (int col = 0; col < 8; ++col) {
                        if (row == col) {
                            array[(row << 3) + col] = color3.getColor();
                        }
                        else {
                            array[(row << 3) + col] = backgroundColor;
                        }
                    }
                }
                pixels = array;
                break;
            }
            case 3: {
                final int[] array2 = new int[64];
                for (int row = 0; row < 8; ++row) {
                    for (int col = 0; col < 8; ++col) {
                        // row+col==7 runs from the top-right to the bottom-left, for example (0,7)
                        // and (7,0).
                        if (row + col == 7) {
                            array2[(row << 3) + col] = color3.getColor();
                        }
                        else {
                            array2[(row << 3) + col] = backgroundColor;
                        }
                    }
                }
                pixels = array2;
                break;
            }
            case 5: {
                final int[] array3 = new int[64];
                for (int row = 0; row < 8; ++row) {
                    for (int col = 0; col < 8; ++col) {
                        if (row == col || row + col == 7) {
                            array3[(row << 3) + col] = color3.getColor();
                        }
                        else {
                            array3[(row << 3) + col] = backgroundColor;
                        }
                    }
                }
                pixels = array3;
                break;
            }
            case 0: {
                final int[] array4 = new int[64];
                for (int row = 0; row < 8; ++row) {
                    for (int col = 0; col < 8; ++col) {
                        if (row == 4) {
                            array4[(row << 3) + col] = color3.getColor();
                        }
                        else {
                            array4[(row << 3) + col] = backgroundColor;
                        }
                    }
                }
                pixels = array4;
                break;
            }
            case 1: {
                final int[] array5 = new int[64];
                for (int row = 0; row < 8; ++row) {
                    for (int col = 0; col < 8; ++col) {
                        if (col == 4) {
                            array5[(row << 3) + col] = color3.getColor();
                        }
                        else {
                            array5[(row << 3) + col] = backgroundColor;
                        }
                    }
                }
                pixels = array5;
                break;
            }
            case 4: {
                final int[] array6 = new int[64];
                for (int row = 0; row < 8; ++row) {
                    for (int col = 0; col < 8; ++col) {
                        if (row == 4 || col == 4) {
                            array6[(row << 3) + col] = color3.getColor();
                        }
                        else {
                            array6[(row << 3) + col] = backgroundColor;
                        }
                    }
                }
                pixels = array6;
                break;
            }
        }
        patternBitmap.pixels = pixels;
        return patternBitmap;
    }
    
    @Override
    public final void setPaintColor(final int blendMode) {
        this.blendMode = blendMode;
    }
    
    @Override
    public final void setPaintAlpha(final int color) {
        for (int length = this.pixels.length, i = 0; i < length; ++i) {
            if (this.pixels[i] == color) {
                this.pixels[i] = 0;
            }
        }
    }
    
    @Override
    public final Bitmap getBitmap() throws OutOfMemoryError {
        return Bitmap.createBitmap(this.pixels, this.width, this.height, this.config);
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final void allocPixels() {
        this.pixels = new int[this.width * this.height];
    }
    
    /**
     * Uses the row-major index width*y+x with no range check of its own, so an x past the width
     * lands in the next row.
     */
    public final void setPixel(final int x, final int y, final int color) {
        this.pixels[this.width * y + x] = color;
    }
    
    /**
     * Keeps the caller's array itself, so later writes by either side are shared.
     */
    public final void setColors(final int[] pixels) {
        this.pixels = pixels;
    }
    
    public final int[] getPixels() {
        return this.pixels;
    }
    
    /**
     * True for configs that carry alpha; CanvasPainter passes this to drawBitmap as its alpha
     * flag.
     */
    public final boolean isAlphaConfig() {
        return this.config == Bitmap.Config.ARGB_4444 || this.config == Bitmap.Config.ARGB_8888;
    }
    
    @Override
    public final Xfermode getXfermode() {
        switch (this.blendMode) {
            default: {
                this.cachedXfermode = PatternBitmap.SRC_XFERMODE;
                break;
            }
            case 15597702: {
                this.cachedXfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
                break;
            }
            case 8913094: {
                this.cachedXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
                break;
            }
        }
        return this.cachedXfermode;
    }
}
