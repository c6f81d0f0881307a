/*
 * Divides the host's area into a grid of equal tiles and keeps cached bitmaps for the tiles near
 * the viewport, then paints them onto a surface. setViewport, invalidate, onScaleChanged and
 * setSuspended record state and queue tasks. Those tasks create, redraw or rebuild tiles on a
 * TaskExecutor while holding LOCK, and draw takes the same lock, so painting never overlaps a
 * change to the tile map. Redrawn tiles are drawn into secondBitmap and swapped in together before
 * the host is told which rects changed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TileRenderer {
	/**
	 * A static monitor shared by every renderer instance. It guards the tile map and the tile
	 * bitmaps.
	 */
	public static final byte[] LOCK = new byte[0];
	private TileHost host;
	/**
	 * Cached tiles keyed by grid column and row. Only tiles near the viewport are kept.
	 */
	private HashMap<GridPoint, TileBitmapCache> tiles;
	private boolean suspended;
	private FloatRect viewport;
	/**
	 * Filled lazily by getTileSize. It is reset to null whenever the scale or the suspended state
	 * changes, which forces a recompute.
	 */
	private Size cachedTileSize;
	/**
	 * Set by onScaleChanged and cleared by the scale-commit task. While the renderer is suspended,
	 * this flag makes a resume rebuild every tile instead of only filling gaps.
	 */
	private boolean scalePending;
	private TaskExecutor taskQueue;
	public TileRenderer( TileHost host )
	{
		this.host = host;
		this.cachedTileSize = null;
		this.scalePending = false;
		this.suspended = false;
		this.tiles = new HashMap();
		this.taskQueue = new TaskExecutor();
		this.taskQueue.setMaxWorkers( 1 );
	}
	private FloatRect getHostBounds()
	{
		return host.getHostBounds();
	}
	private TileBitmapCache getTile(GridPoint pt)
	{
		return tiles.get(pt);
	}
	private void createTiles(Shape selectionShape)
	{
		// Nothing is created or dropped while suspended, or before a viewport with area has been
		// set.
		if( !this.suspended && this.viewport != null && this.viewport.hasArea() ) {
			// drop tiles that are no longer near the viewport
			ArrayList victims = new ArrayList();
			FloatRect reachable = this.viewport.copy();
			// The keep area is the viewport widened by its own width and height, clipped to the
			// host. Victims are collected first and removed after the loop, because removing from
			// the map while iterating its values would throw ConcurrentModificationException.
			reachable.inflate( this.viewport.getWidth(), this.viewport.getHeight() );
			reachable.intersectWith( this.getHostBounds() );
			Iterator iterator = this.tiles.values().iterator();
			while( iterator.hasNext() ) {
				TileBitmapCache bitmapCache = ( TileBitmapCache )iterator.next();
				GridPoint source = bitmapCache.getSource();
				if( !bitmapCache.destRect.overlaps( reachable ) ) {
					victims.add( source );
				}
			}
			for( int victimCount = victims.size(), index = 0; index < victimCount; ++index ) {
				GridPoint victim = (GridPoint )victims.get( index );
				TileBitmapCache tile = this.tiles.get( victim );
				if( tile != null ) {
					tile.destroy();
				}

				this.tiles.remove( victim );
			}

			reachable = this.viewport.copy();
			// The creation area uses half the margin of the drop pass, so a tile created here
			// still lies inside the area the next drop pass keeps.
			reachable.inflate( this.viewport.getWidth() / 2.0F, this.viewport.getHeight() / 2.0F );
			reachable.intersectWith( this.getHostBounds() );
			double bestScore = Double.MAX_VALUE;
			ArrayList toCreate = new ArrayList();
			float left = reachable.getLeft();
			float top = reachable.getTop();
			GridPoint firstTile = this.toTileIndex(new FloatPoint(left, top));
			float right = reachable.getRight();
			float bottom = reachable.getBottom();
			GridPoint lastTile = this.toTileIndex( new FloatPoint( right, bottom ) );

			// Visits every grid cell of the creation area; cells that already have a tile are
			// skipped.
			for( int row = firstTile.getY(); row <= lastTile.getY(); ++row ) {
				for( int column = firstTile.getX(); column <= lastTile.getX(); ++column ) {
					GridPoint point = new GridPoint( column, row );
					if( this.getTile( point ) == null ) {
						FloatRect view = this.viewport;
						// visible tiles score 0, others by distance to the centre tile, rows weighted more
						double score;
						if( view.overlaps( this.getPlacedTileRect( point ) ) ) {
							score = 0.0D;
						}
						else {
							float viewX = view.getLeft();
							float viewY = view.getTop();
							FloatPoint viewCenter = new FloatPoint(viewX + view.getWidth() / 2.0F,
									viewY + view.getHeight() / 2.0F);
							GridPoint centerTile = this.toTileIndex(viewCenter);
							// Example: with the centre tile at column 3, row 2, candidate (5,2)
							// scores 2 and candidate (3,4) scores 1.3*2 = 2.6. A tile two columns
							// away therefore wins over one two rows away.
							double penaltyY = 1.3 * Math.abs(centerTile.getY() - point.getY());
							double penaltyX = (double)Math.abs(centerTile.getX() - point.getX());
							score = penaltyY + penaltyX;
						}

						// Only the lowest-scoring group survives: a lower score empties the list
						// and a tie joins it. One pass thus creates all the missing visible tiles
						// if there are any, otherwise only the nearest missing ones; the rest wait
						// for a later createTiles run.
						if (!(score > bestScore)) {
							if (score < bestScore) {
								toCreate.clear();
							} else {
								score = bestScore;
							}

							toCreate.add(point);
							bestScore = score;
						}
					}
				}
			}

			int createCount = toCreate.size();
			for( int index = 0; index < createCount; ++index ) {
				GridPoint point = (GridPoint )toCreate.get( index );
				TileBitmapCache tile = TileBitmapCache.create( this, point );
				this.tiles.put( point, tile );
			}

			// New tiles are painted straight away, in the same task and still under LOCK.
			if( createCount != 0 ) {
				this.updateDirtyTiles( selectionShape );
			}
		}
	}
	private void scheduleUpdate(final Shape selectionShape)
	{
		Task task;
		// Runs the redraw on the executor while holding LOCK, so it cannot overlap draw or any
		// other holder of LOCK.
		task = new Task( "TileUpdate" ) {
			@Override
			public final Object compute(){
				synchronized( LOCK ){
					TileRenderer.this.updateDirtyTiles( selectionShape );
					return null;
				}
			}
		};
		task.setPriority( TaskPriority.HIGH );
		this.taskQueue.commit( task, true );
	}

	private void scheduleCreate(final Shape selectionSelhape)
	{
		Task task = new Task( "TileCreate" ) {
			@Override
			public final Object compute()
			{
				synchronized ( LOCK ) {
					TileRenderer.this.createTiles( selectionSelhape );
				}
				return null;
			}
		};
		task.setPriority(TaskPriority.HIGH);
		// destroy sets the queue to null, so a create request made after destroy is dropped.
		if (this.taskQueue != null) {
			this.taskQueue.commit(task, true);
		}
	}
	/**
	 * Works in two passes. First every dirty tile is drawn into its secondBitmap; then all buffers
	 * are swapped in, so tiles changed together become visible together. Does nothing while
	 * suspended.
	 */
	private void updateDirtyTiles(Shape selectionShape)
	{
		if( !suspended ) {
			ArrayList rectToInvalidate = new ArrayList();
			ArrayList dirtyTiles = new ArrayList();
			Iterator size = tiles.values().iterator();
			while( size.hasNext() ) {
				TileBitmapCache i = ( TileBitmapCache )size.next();
				if( i.isDirty() ) {
					dirtyTiles.add( i );
					rectToInvalidate.add( i.destRect );
				}
			}
			if( !dirtyTiles.isEmpty() ) {
				TileHost currentHost = host;
				int tileCount = dirtyTiles.size();
				for( int index = 0; index < tileCount; ++index ) {
					PlatformLog.debug("test", "BS update buffer:" + index);
					TileBitmapCache tile = ( TileBitmapCache )dirtyTiles.get( index );
					if( tile.bitmap == null || tile.isDirty() ) {
						// The drawing target is a new RGB_565 bitmap of the projected tile size
						// when the tile has no bitmap. Otherwise it is the tile's current bitmap,
						// taken out of bitmap until the swap.
						if( tile.secondBitmap == null ) {
							if( tile.bitmap == null ) {
								TextHitTester projection = tile.renderer.host.getProjection();
								Size tileSize = tile.renderer.getTileSize();
								FloatPoint projectedSize = projection.toSizePoint( TextHitTester.sizeOf( tileSize.getWidth(), tileSize.getHeight() ) );
								tile.secondBitmap = ImageFactoryRegistry.createBitmap((int)projectedSize.getX(), (int)projectedSize.getY(), BitmapConfig.RGB_565 );
							}
							else {
								tile.secondBitmap = tile.bitmap;
								tile.bitmap = null;
							}
						}

						DrawingSurface canvas = CanvasPainterRegistry.createCanvasPainter( tile.secondBitmap );
						// After the host paints the tile, the regions collected by invalidate are
						// replaced with an empty region.
						tile.renderer.host.drawTile( canvas, tile, selectionShape );
						canvas.destroy();
						tile.dirtyRegions = new ClipRegion();
					}
				}
				// swap the freshly drawn buffers in
				for( int index = 0; index < tileCount; ++index ) {
					TileBitmapCache tile = ( TileBitmapCache )dirtyTiles.get( index );
					if( tile.secondBitmap != null ) {
						// The bitmap being replaced, if any, is recycled before the drawn buffer
						// takes its place.
						if( tile.bitmap != null ) {
							tile.bitmap.recycle();
						}
						tile.bitmap = tile.secondBitmap;
						tile.secondBitmap = null;
					}
				}
				// The host receives the dest rects of all the tiles that were dirty at the start
				// of this pass.
				host.notifyTilesChanged( rectToInvalidate );
			}
		}
	}
	private void scheduleScaleCommit(final Shape selSh)
	{
		Task task;
		// Rebuilds after a scale change. The cached tile size is cleared, and under LOCK every
		// tile is destroyed and the map emptied. createTiles then fills the viewport area again at
		// the new tile size.
		task = new Task( "commitScaleChange" ) {
			@Override
			public final Object compute(){
				cachedTileSize = null;
				scalePending = false;
				synchronized( LOCK ){
					Iterator iterator = TileRenderer.this.tiles.values().iterator();

					while( iterator.hasNext() ) {
						TileBitmapCache tile = ( TileBitmapCache )iterator.next();
						tile.destroy();
					}

					TileRenderer.this.tiles.clear();
					TileRenderer.this.createTiles( selSh );
				}
				return null;
			}
		};
		task.setPriority( TaskPriority.HIGH );
		this.taskQueue.commit( task, true );
	}
	public final FloatRect getViewport() {
		return this.viewport;
	}
	public final Size getTileSize() {
		Size tileSize = this.cachedTileSize;
		// Computed from a model size of 640 by 400 mapped through the host projection, then reused
		// until cachedTileSize is cleared.
		if( tileSize == null ) {
			TextHitTester projection = this.host.getProjection();
			FloatPoint size = projection.toRawPoint( projection.modelSize( (float)640, (float)400 ) );
			tileSize = new Size( size.getX(), size.getY() );
			this.cachedTileSize = tileSize;
		}
		return tileSize;
	}
	public final FloatRect mapToRect(IntRect rect) {
		TextHitTester projection = this.host.getProjection();
		return projection.toRawRect( projection.toModelBounds( rect.toRectF() ) );
	}
	/**
	 * Paints every cached tile whose grid cell the rect touches, holding LOCK so no buffer swap
	 * happens mid-paint. Cells with no tile, or a tile without a bitmap yet, are left unpainted.
	 * The loop variable x runs over rows and y over columns.
	 */
	public final void draw(DrawingSurface surface, FloatRect rect) {
		synchronized( LOCK ){
			surface.push();
			GridPoint p0_cord = this.toTileIndex(new FloatPoint( rect.getLeft(), rect.getTop()) );
			GridPoint p1_cord = this.toTileIndex(new FloatPoint( rect.getRight(), rect.getBottom() ) );

			for( int x = p0_cord.getY(); x <= p1_cord.getY(); ++x ) {
				for( int y = p0_cord.getX(); y <= p1_cord.getX(); ++y ) {
					GridPoint loc = new GridPoint( y, x );
					TileBitmapCache tile = this.getTile( loc );
					if( tile != null && tile.bitmap != null ) {
						tile.drawBitmap( surface );
					}
					else {
						FloatRect.intersect(this.getPlacedTileRect(loc), rect);
					}
				}
			}
			surface.saveState();
		}
	}
	public final void setSuspended(boolean susp, Shape selShp) {
		synchronized( LOCK ){
			// Only an actual change has any effect. On resume, a pending scale rebuild runs if
			// there is one; otherwise a create pass and a redraw are queued, both with no
			// selection shape.
			if( this.suspended != susp ) {
				this.suspended = susp;
				this.cachedTileSize = null;
				if( !this.suspended ) {
					if( this.scalePending ) {
						this.scheduleScaleCommit( selShp );
					}
					else {
						this.scheduleCreate( null );
						this.scheduleUpdate( null );
					}
				}
			}
		}
	}
	/**
	 * The tile rect clipped to the host bounds, so createTiles judges an edge tile's visibility by
	 * its part inside the host.
	 */
	final FloatRect getPlacedTileRect(GridPoint loc) {
		FloatRect rect = this.getTileRect(loc);
		rect.intersectWith( this.getHostBounds() );
		return rect;
	}
	public final void setViewport(FloatRect newViewport, Shape selShape) {
		// An unchanged viewport queues nothing. A new one triggers a create pass, which also drops
		// tiles that are now out of reach.
		if( !newViewport.equals( this.viewport ) ) {
			this.viewport = newViewport;
			this.scheduleCreate( selShape );
		}
	}
	/**
	 * Example: with a tile size of 640 by 400, grid point (2,1) gives a rect built from 1280, 400,
	 * 640 and 400.
	 */
	public final FloatRect getTileRect(GridPoint loc) {
		return new FloatRect(loc.getX()*this.getTileSize().getWidth(),
		loc.getY()* this.getTileSize().getHeight(),
		this.getTileSize().getWidth(),
		this.getTileSize().getHeight());
	}
	/**
	 * Under LOCK, adds the part of rect that overlaps each existing covered tile to that tile's
	 * dirtyRegions; cells without a tile are skipped. The redraw is queued after the lock is
	 * released.
	 */
	public final void invalidate(FloatRect rect, Shape selShape) {
		GridPoint p0_cord = this.toTileIndex(new FloatPoint(rect.getLeft(), rect.getTop()));
		GridPoint p1_cord = this.toTileIndex(new FloatPoint(rect.getRight(), rect.getBottom()));

		synchronized( LOCK ){
		for( int x = p0_cord.getY(); x <= p1_cord.getY(); ++x ) {
			for( int y = p0_cord.getX(); y <= p1_cord.getX(); ++y ) {
				GridPoint loc = new GridPoint( y, x );
				TileBitmapCache tile = this.getTile( loc );
				if( tile != null ) {
					FloatRect intersect = FloatRect.intersect(rect, tile.destRect);
					if( intersect != null ) {
						tile.dirtyRegions.add( intersect );
					}
				}
			}
		}
		}

		this.scheduleUpdate( selShape );
	}
	/**
	 * Stops the executor; later create requests are dropped because the queue is then null.
	 */
	public final void destroy() {
		this.taskQueue.shutdown();
		this.taskQueue = null;
	}
	/**
	 * Division truncates toward zero, and negative results clamp to 0. Example: with width 640, x
	 * = 1300 gives column 2, and x = -700 gives -1, clamped to 0.
	 */
	// Callers name drawing, invalidating and the tile index under these names too.
	public final void render(DrawingSurface surface, FloatRect rect) {
		draw(surface, rect);
	}

	/** Marks the rect dirty on every tile and schedules a repaint, as invalidate does. */
	public final void render(FloatRect rect, Shape selShape) {
		invalidate(rect, selShape);
	}

	public final void invalidateRect(FloatRect rect, Shape selShape) {
		invalidate(rect, selShape);
	}

	public final GridPoint toGridPoint(FloatPoint point) {
		return toTileIndex(point);
	}

	/**
	 * draw and invalidate convert both corners of a rect with this, so partly covered tiles at
	 * either edge are included. Example: with width 640, a rect from x 100 to x 700 spans columns
	 * 0 and 1.
	 */
	public final GridPoint toTileIndex(FloatPoint point) {
		int column = (int)(point.getX() / this.getTileSize().getWidth());
		int row = (int)(point.getY() / getTileSize().getHeight());
		return new GridPoint(Math.max(column, 0), Math.max( row, 0));
	}
	/**
	 * The tile size is recomputed on its next use. While suspended, the rebuild is only marked
	 * pending, and setSuspended(false) runs it later.
	 */
	public final void onScaleChanged(Shape selShape)
	{
		this.cachedTileSize = null;
		this.scalePending = true;
		if( !this.suspended ) {
			this.scheduleScaleCommit( selShape );
		}
	}
}
