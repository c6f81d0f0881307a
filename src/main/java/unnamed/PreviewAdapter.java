/*
 * Abstract base that supplies tab views and preview bitmaps to a FlyingTabHost and applies
 * previews to tab images. Subclasses provide tabs, separators, per-orientation previews and
 * placeholder bitmaps, and getPreview and getCurrentPreview pick the vertical or horizontal
 * variant from the host's orientation. loadPreview builds a preview now and stores its bitmap in
 * the loader's picCache, reuses a cached bitmap, or queues a LoadPicTask. clearPreview puts the
 * placeholder back and drops the cache entry, and image updates go through UiTask.runOnMainThread.
 */
package unnamed;

import static unnamed.OrientationUtils.Orientation.SCREEN_VERTICAL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

public abstract class PreviewAdapter {

	/**
	 * Placeholders, one per orientation, created lazily by getCurrentPreview and reused after
	 * that.
	 */
	private BitmapDrawable verticalPreview;
	private BitmapDrawable horizontalPreview;

	public Context context;
	/**
	 * Written by TabStateManager as tabs cross edge states.
	 */
	public int currentIndex = 0;

	public PicMemory loader;
	public FlyingTabHost host;

	public PreviewAdapter(Context context, FlyingTabHost host) {
		this.context = context;
		this.host = host;
		// Created last, after context and host are assigned, since the loader is handed this
		// adapter.
		loader = new PicMemory(context, this);
	}

	public abstract FlyingTab createTab(final FlyingTab parent, int index);

	public abstract FlyingTab createSeparator(final FlyingTab parent, int index);

	public abstract BitmapDrawable getVerticalPreview(int tabIndex);

	public abstract BitmapDrawable getHorizontalPreview(int tabIndex);

	public final BitmapDrawable getPreview(int tabIndex) {
		if (OrientationUtils.getOrientation(host) == SCREEN_VERTICAL) {
			return getVerticalPreview(tabIndex);
		} else {
			return getHorizontalPreview(tabIndex);
		}
	}

	public abstract ImageView getTabImage(int index);

	/**
	 * The image is looked up on the calling thread. The placeholder is set on the main thread, and
	 * the cached bitmap is evicted so the next non-forced load rebuilds it.
	 */
	public final void clearPreview(final int index) {
		final ImageView image = getTabImage(index);
		new UiTask() {
			@Override
			public void runTask(Object... params) {
				image.setImageBitmap(getCurrentPreview().getBitmap());
				// Evicts only for indices inside the host's child count; with 5 children, indices
				// 0 to 4 evict and index 5 leaves the cache alone.
				if (index <= loader.tabHost.host.getChildCount() - 1) {
					loader.picCache.remove(loader.keyFor(loader.tabHost
							.getTabImage(index)));
				}
			}
		}.runOnMainThread();
	}

	public final void loadPreview(int index,
			boolean force) {
		// Indices past getTabCount() - 1 are ignored; with 3 tabs, index 3 does nothing.
		if (index <= getTabCount() - 1) {
			if (force) {
				// build the preview now and cache it
				ImageView image = loader.tabHost.getTabImage(index);
				String key = loader.keyFor(image);
				BitmapDrawable preview = loader.tabHost.getPreview(index);
				if (preview != null) {
					// Cached before applying, so a later non-forced load finds this bitmap.
					loader.picCache.put(key, preview.getBitmap());
					Bitmap bitmap = preview.getBitmap();
					try {
						new ApplyPicTask(loader, image, bitmap).runOnMainThread();
					} catch (NullPointerException e) {
						loader.tabHost.clearPreview(index);
						e.printStackTrace();
					}
				} else {
					// No preview available, so the placeholder is shown.
					loader.tabHost.clearPreview(index);
				}
			} else {
				// use the cached preview, or queue a load when there is none
				ImageView image = loader.tabHost.getTabImage(index);
				String key = loader.keyFor(image);
				Bitmap bitmap = loader.picCache.get(key);
				if (bitmap != null) {
					new ApplyCachedPicTask(loader, image, bitmap).runOnMainThread();
				} else {
					LoadPicTask task = new LoadPicTask(loader, index, key, image);
					// On a cache miss, loading is deferred to the loader's task queue rather than
					// done here.
					loader.taskQueue.post(task);
				}
			}
		}
	}

	public abstract int getTabCount();

	public abstract BitmapDrawable createVerticalBitmap();

	public abstract BitmapDrawable createHorizontalBitmap();

	/**
	 * Each variant is created at most once; switching orientation keeps both.
	 */
	public final BitmapDrawable getCurrentPreview() {
		BitmapDrawable preview;
		if (OrientationUtils.getOrientation(host) == SCREEN_VERTICAL) {
			if (verticalPreview == null)
				verticalPreview = createVerticalBitmap();
			preview = verticalPreview;
		} else {
			if (horizontalPreview == null)
				horizontalPreview = createHorizontalBitmap();
			preview = horizontalPreview;
		}
		return preview;
	}

}
