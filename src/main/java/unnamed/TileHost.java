/*
 * The host that a TileRenderer draws for. It supplies the bounds and projection, paints single
 * tiles and receives the repainted rects.
 */
package unnamed;

import java.util.ArrayList;

public interface TileHost {
	FloatRect getHostBounds();
	TextHitTester getProjection();
	void drawTile(DrawingSurface surface, TileBitmapCache tile, Shape selectShape);
	void notifyTilesChanged(ArrayList<FloatRect> rectList);
}
