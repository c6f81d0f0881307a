/*
 * Caches page thumbnails as a least-recently-used cache of up to maxCacheSize slide bitmaps.
 * pageBitmaps maps page index to bitmap, and recentPages keeps use order with the oldest at its
 * head; both are changed only while holding the instance lock. getThumbnail serves cache hits,
 * decodes files named by page index in cacheDir on a miss, or falls back to defaultBitmap.
 * movePage, insertPage and removePage re-key the cached entries so they follow page index shifts.
 * Evicted or released bitmaps are recycled.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public final class PageBitmapCache extends ThumbnailProvider {
	private String cacheDir;
	/**
	 * fileConverted is not read or written in this class.
	 */
	private boolean fileConverted = false;

	private Presentation presentation;
	private SlideBitmap defaultBitmap;
	private SlideBitmap multipleBitmap;
	private SlideBitmap fallbackBitmap;

	private LinkedList<Integer> recentPages = new LinkedList<Integer>();
	private HashMap<Integer, SlideBitmap> pageBitmaps = new HashMap<Integer, SlideBitmap>();
	private int maxCacheSize = 10;

	public PageBitmapCache(SlideBitmap defaultBitmap, Presentation presentation) {
		this.presentation = presentation;
		// The cache directory depends on the showNotes setting: a per-document cache path, or the
		// app root directory.
		if (PresentationSettings.showNotes) {
			cacheDir = PathUtil.getCacheDir(presentation.getFilePath());
		} else {
			cacheDir = BitmapFileUtils.getAppDir().toString();
		}

		this.defaultBitmap = defaultBitmap;
		multipleBitmap = SlideBitmap.wrapBitmap(
				BitmapFactory.decodeResource(presentation.getResources(), R.drawable.hideslide));
		fallbackBitmap = null;
	}

	private void putPage(int pageIndex, SlideBitmap slideBitmap) {
		synchronized (this) {
			// An index that is already cached is left unchanged, so the new bitmap is not stored
			// or recycled here.
			if (!pageBitmaps.containsKey(pageIndex)) {
				if (recentPages.size() >= maxCacheSize) {
					// When full, the head of recentPages is the least recently used page; its
					// bitmap is recycled before the entry is dropped.
					int oldIndex = recentPages.poll();
					pageBitmaps.get(oldIndex).recycleBitmap();
					pageBitmaps.remove(oldIndex);
				}
				recentPages.add(pageIndex);
				pageBitmaps.put(pageIndex, slideBitmap);
			}
		}
	}

	private String pagePath(int pageIndex) {
		return cacheDir + "/" + pageIndex;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	@Override
	public Bitmap getThumbnail(int index, SlideType type) {
		SlideBitmap bitmap = null;

		switch (type) {
		case DEFAULTBMP:
			bitmap = defaultBitmap;
			break;

		case MULTIPLE:
			// For MULTIPLE the index selects a mode constant rather than a page: thumbnailMode
			// gives the hidden-slide image and modeNone gives fallbackBitmap, which is null. Any
			// other index returns null.
			if (SlideListConstants.thumbnailMode == index) {
				bitmap = multipleBitmap;
			} else if (SlideListConstants.modeNone == index) {
				bitmap = fallbackBitmap;
			}
			break;

		case NORMAL:
			synchronized (this) {
				if (pageBitmaps.containsKey(index)) {
					// The index is boxed so remove takes it as an element to delete, not as a list
					// position; it is then moved to the tail as most recently used.
					recentPages.remove(new Integer(index));
					recentPages.add(index);
					bitmap = pageBitmaps.get(index);
				}
			}

			if (bitmap == null) {
				// A miss decodes the file named after the page index and caches it. If no file
				// exists, defaultBitmap is returned without being cached.
				if (new File(pagePath(index)).exists()) {
					bitmap = SlideBitmap.wrapBitmap(
							BitmapFileUtils.decodeBitmap(pagePath(index)));
					putPage(index, bitmap);
				} else {
					bitmap = defaultBitmap;
				}
			}
			break;
		}

		return bitmap != null ? bitmap.getBitmap() : null;
	}

	public void movePage(int fromIndex, int toIndex, Bitmap transBitmap) {
		if (fromIndex != toIndex) {
			int offset;
			// Moving a page toward the start shifts the pages between by +1, and moving it toward
			// the end shifts them by -1.
			if (fromIndex - toIndex > 0) {
				offset = 1;
			} else {
				offset = -1;
			}

			synchronized (this) {
				releasePage(fromIndex);
				HashMap<Integer, SlideBitmap> tempBitmaps = new HashMap<Integer, SlideBitmap>();

				int pos = 0;
				for (int pageIndex : recentPages) {
					if (pageIndex == fromIndex) {
						continue;
					} else if (offset < 0) {
						SlideBitmap slideBitmap;

						// Moving forward, pages in (from, to] move down one. For from 2 and to 5,
						// pages 3, 4 and 5 become 2, 3 and 4; other pages keep their index.
						if (pageIndex > fromIndex && pageIndex <= toIndex) {
							tempBitmaps.put(pageIndex + offset,
									pageBitmaps.get(pageIndex));
							recentPages.set(pos, pageIndex + offset);
						} else if ((slideBitmap = pageBitmaps
								.get(pageIndex)) != null) {
							tempBitmaps.put(pageIndex, slideBitmap);
						}
					} else {
						SlideBitmap slideBitmap;

						// Moving backward, pages in [to, from) move up one. For from 5 and to 2,
						// pages 2, 3 and 4 become 3, 4 and 5.
						if (pageIndex < fromIndex && pageIndex >= toIndex) {
							tempBitmaps.put(pageIndex + offset,
									pageBitmaps.get(pageIndex));
							recentPages.set(pos, pageIndex + offset);
						} else if ((slideBitmap = pageBitmaps
								.get(pageIndex)) != null) {
							tempBitmaps.put(pageIndex, slideBitmap);
						}
					}
					pos++;
				}

				// The rebuilt map replaces the old one; because the old map is only cleared, the
				// re-keyed bitmaps are kept and not recycled.
				pageBitmaps.clear();
				pageBitmaps = tempBitmaps;

				// The moved page takes the given bitmap at its new index, or is dropped so that
				// the next lookup reloads it.
				if (transBitmap != null) {
					putPage(toIndex, SlideBitmap.wrapBitmap(transBitmap));
				} else {
					releasePage(toIndex);
				}
			}
		}
	}

	public void setCacheDir(String dir) {
		cacheDir = dir;
	}

	public void insertPage(int pageIndex) {
		synchronized (this) {
			HashMap<Integer, SlideBitmap> tempBitmaps = new HashMap<Integer, SlideBitmap>();

			int pos = 0;
			for (int index : recentPages) {
				// Pages after pageIndex shift up one, which leaves pageIndex + 1 free for the new
				// page; pageIndex itself keeps its entry.
				if (index > pageIndex) {
					tempBitmaps.put(index + 1, pageBitmaps.get(index));
					recentPages.set(pos, index + 1);
				} else {
					SlideBitmap slideBitmap;
					if ((slideBitmap = pageBitmaps.get(index)) != null) {
						tempBitmaps.put(index, slideBitmap);
					}
				}
				pos++;
			}

			pageBitmaps.clear();
			pageBitmaps = tempBitmaps;
		}
	}

	public void removePage(int pageIndex) {
		synchronized (this) {
			releasePage(pageIndex);
			HashMap<Integer, SlideBitmap> tempBitmaps = new HashMap<Integer, SlideBitmap>();

			int pos = 0;
			for (int index : recentPages) {
				// The removed page has already been released by releasePage; pages after it shift
				// down one to close the gap.
				if (index == pageIndex) {
					continue;
				} else if (index > pageIndex) {
					tempBitmaps.put(index - 1, pageBitmaps.get(index));
					recentPages.set(pos, index - 1);
				} else {
					SlideBitmap slideBitmap;
					if ((slideBitmap = pageBitmaps.get(index)) != null) {
						tempBitmaps.put(index, slideBitmap);
					}
				}
				pos++;
			}

			pageBitmaps.clear();
			pageBitmaps = tempBitmaps;
		}
	}

	public void copyPage(int pageIndex) {
		insertPage(pageIndex);

		// After insertPage shifts later pages, pageIndex still holds the source page and pageIndex
		// + 1 is free.
		SlideBitmap slideBitmap = pageBitmaps.get(pageIndex);
		if (slideBitmap != null) {
			Bitmap thumbnail = slideBitmap.getBitmap();
			// The pixels are drawn into a separate ARGB_8888 bitmap, so recycling one page's entry
			// does not affect the copy.
			Bitmap copyThumbnail = Bitmap.createBitmap(thumbnail.getWidth(),
					thumbnail.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(copyThumbnail);
			canvas.drawBitmap(thumbnail, 0, 0, null);

			SlideBitmap copySlideBitmap = SlideBitmap.wrapBitmap(copyThumbnail);
			releasePage(pageIndex + 1);
			putPage(pageIndex + 1, copySlideBitmap);
		}
	}

	public void releasePage(int pageIndex) {
		synchronized (this) {
			if (pageBitmaps.containsKey((pageIndex))) {
				recentPages.remove(new Integer(pageIndex));
				SlideBitmap slideBitmap = pageBitmaps.get(pageIndex);
				if (slideBitmap != null) {
					slideBitmap.recycleBitmap();
				}
				pageBitmaps.remove(pageIndex);
			}
		}
	}
}
