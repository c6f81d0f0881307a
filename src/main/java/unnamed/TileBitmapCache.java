/*
 * Holds the rendered picture of one tile of a renderer's grid and draws it scaled into the tile's
 * placed rectangle. The source and placed rectangles are fixed at creation, and the dirty region
 * starts as the placed rectangle. The tile counts as dirty while that region is not empty.
 */
package unnamed;

public final class TileBitmapCache {

    TileRenderer renderer;
    GridPoint src;
	private FloatRect sourceSize;
    FloatRect destRect;
	Picture bitmap;
	Picture secondBitmap;
 	ClipRegion dirtyRegions;

    private TileBitmapCache(final TileRenderer renderer, final GridPoint origin) {
		this.renderer = renderer;
		src = origin;
		sourceSize = this.renderer.getTileRect(src);
		destRect = this.renderer.getPlacedTileRect(src);
		bitmap = null;
		secondBitmap = null;
		dirtyRegions = new ClipRegion(destRect);
	}
    public static TileBitmapCache create(final TileRenderer renderer, final GridPoint origin) {
        return new TileBitmapCache(renderer, origin);
    }
    public final GridPoint getSource() {
        return src;
    }
    public final TileRenderer getRenderer() {
        return renderer;
    }
    public final ClipRegion getDirtyRegions() {
        return dirtyRegions;
    }
	/**
	 * Nulling the fields makes a second call do nothing and makes drawBitmap skip drawing.
	 */
	public final void destroy() {
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if( secondBitmap != null ) {
			secondBitmap.recycle();
			secondBitmap = null;
		}
	}
	public final void drawBitmap(final DrawingSurface canvas) {
		if( bitmap != null ) {

			// The picture's size scaled by placed over source size; a 256-wide picture of a
			// 256-wide tile placed 512 wide gives 512.
			float zoomRatioX = bitmap.getWidth();
			float zoomRatioY = bitmap.getHeight();
			zoomRatioX *= (destRect.getWidth() / sourceSize.getWidth());
			zoomRatioY *= (destRect.getHeight() / sourceSize.getHeight());

			canvas.drawImageRect(bitmap, destRect.getLeft(),destRect.getTop(),
					(int)destRect.getWidth(), (int)destRect.getHeight(),
					0,0,zoomRatioX, zoomRatioY );
		}
	}
	public final boolean isDirty() {
		return !dirtyRegions.isEmpty();
	}
}
