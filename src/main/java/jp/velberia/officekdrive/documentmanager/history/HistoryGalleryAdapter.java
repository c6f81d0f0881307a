package jp.velberia.officekdrive.documentmanager.history;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.velberia.officekdrive.OfficeApp;

import unnamed.BitmapStore;

/**
 * The history gallery's items: each document's thumbnail, or the default picture of its kind when
 * it has none. The document paths and thumbnail files are the history page's own lists; decoded
 * thumbnails are kept until released.
 */
final class HistoryGalleryAdapter extends BaseAdapter {
	private final Context context;
	private List<File> files = new ArrayList<File>();
	private List<String> paths = new ArrayList<String>();
	private final HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
	private int viewWidth;
	private int viewHeight;
	private int orientation = Configuration.ORIENTATION_PORTRAIT;

	HistoryGalleryAdapter(Context context) {
		this.context = context;
	}

	/** The picture of an item view, or null for none. */
	static ImageView getItemImageView(View view) {
		return view instanceof ImageView ? (ImageView) view : null;
	}

	final void clearData() {
		thumbnails.clear();
	}

	final void setFiles(List<File> files) {
		this.files = files;
	}

	final void setPaths(List<String> paths) {
		this.paths = paths;
	}

	final void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	final int indexOfPath(String path) {
		return paths.indexOf(path);
	}

	/** Drops every decoded thumbnail; items on screen keep theirs until they are bound again. */
	final void releaseAll() {
		thumbnails.clear();
	}

	final void releasePositions(int[] positions) {
		for (int position : positions) {
			if (position >= 0 && position < paths.size()) {
				thumbnails.remove(paths.get(position));
			}
		}
	}

	final void removeItem(int position) {
		if (position >= 0 && position < paths.size()) {
			thumbnails.remove(paths.remove(position));
		}
		if (position >= 0 && position < files.size()) {
			files.remove(position);
		}
	}

	/** The document itself was put in the paths already; this adds its thumbnail file. */
	final void insertItem(int position, String thumbnailPath) {
		files.add(Math.min(Math.max(position, 0), files.size()), new File(thumbnailPath));
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A page is taller than wide; in landscape the strip is low, so items fill more of it.
		float share = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.9f : 0.7f;
		int height = viewHeight > 0 ? (int) (viewHeight * share) : Gallery.LayoutParams.MATCH_PARENT;
		int width = viewHeight > 0 ? height * 3 / 4 : Gallery.LayoutParams.WRAP_CONTENT;
		if (viewWidth > 0 && width > viewWidth) {
			width = viewWidth;
		}
		image.setLayoutParams(new Gallery.LayoutParams(width, height));
		image.setImageBitmap(thumbnailOf(position));
		return image;
	}

	private Bitmap thumbnailOf(int position) {
		String path = paths.get(position);
		Bitmap bitmap = thumbnails.get(path);
		if (bitmap == null) {
			File file = position < files.size() ? files.get(position) : null;
			bitmap = file != null && file.exists() ? BitmapStore.loadBitmap(file.getPath()) : null;
			if (bitmap == null) {
				bitmap = OfficeApp.getInstance().imageLoader.getDefaultThumbnail(path);
			}
			thumbnails.put(path, bitmap);
		}
		return bitmap;
	}
}
