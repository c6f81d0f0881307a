/*
 * Renders slide thumbnails to PNG files, decodes them into a static bitmap cache and serves them
 * as list item views. generateThumbnails walks slide indices from 0 up to itemCount for one
 * pageIndex. It renders and writes any file that is not on disk yet, decodes the file into the map
 * it is given, stores a title, and posts notifyDataSetChanged to the UI thread after each slide.
 * getItem and getView read the static maps under CACHE_LOCK, so they see generated data only when
 * the caller passes those same maps in. setThumbDir has to run first, because every file path is
 * built from thumbDir.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.presentation.Presentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter showing small previews of the slides.
 *
 * generateThumbnails() renders each missing slide to a PNG file on disk,
 * then caches the decoded bitmaps in a HashMap keyed by
 * "pageIndex-slideIndex". getView() hands ImageViews the cached bitmap,
 * or a loading placeholder while it is not there yet.
 * Tablet and phone use different item layouts; on phones the thumbnail
 * size is shrunk so that two thumbnails fit the screen width.
 */
public final class SlideThumbnailAdapter extends BaseAdapter  {
    /**
     * Static, so every adapter instance shares one map, keyed by makeCacheKey's
     * "pageIndex-slideIndex" form.
     */
    public static HashMap<String, BitmapHolder> bitmapCache = new HashMap<>();
    public static HashMap<String, String> titleCache = new HashMap<>();
    /**
     * generateThumbnails notifies through runOnUiThread, so it can run on another thread; every
     * read and write of both maps synchronizes on this lock.
     */
    private static final Object CACHE_LOCK = new Object();
    private BitmapDrawable backgroundDrawable = null;
    private LayoutInflater inflater;
    private int itemCount;
    private int pageIndex;
    private Context mContext;
    private String thumbDir;
    private RenderedThumbnail pr = null;
    /**
     * Set to true when a thumbnail has to be rendered; resetGenerating sets it back to false
     * whatever its argument is.
     */
    private static boolean generating = false;
    public static int selectedIndex = -1;
    public static int focusedIndex = -1;
    public static String previewPath = null;
    private int backgroundColor = 0;
    private int highlightColor = 0;
    private int thumbPadding = 0;
    private int borderInset = 0;
    /**
     * Set in the constructor, but getView may overwrite them on phones, which also changes the
     * size generateThumbnails renders at after that.
     */
    private int thumbWidth, thumbHeight;
    private boolean dirty = false;

    public SlideThumbnailAdapter (Context context, int pageIndex, int itemCount) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
        this.itemCount = itemCount;
        this.pageIndex = pageIndex;


        // Tablets read the "_1" dimension pair; phones read the plain pair.
        if (WindowUtils.isTablet(this.mContext)) {
            this.thumbWidth = ((int) this.mContext.getResources().getDimension(R.dimen.thumbnail_width_1));
            this.thumbHeight = ((int) this.mContext.getResources().getDimension(R.dimen.thumbnail_height_1));

        } else {
            this.thumbWidth = ((int) this.mContext.getResources().getDimension(R.dimen.thumbnail_width));
            this.thumbHeight = ((int) this.mContext.getResources().getDimension(R.dimen.thumbnail_height));
        }
    }

    /**
     * Every non-null holder gets clean() before both maps are emptied, all under the lock, so no
     * reader sees a half-cleared cache.
     */
    public static void clearCache() {
        synchronized (CACHE_LOCK) {
        if (bitmapCache != null) {
            for (Map.Entry<String, BitmapHolder> entry : bitmapCache.entrySet()) {
                BitmapHolder bitmapRef = entry.getValue();
                if (bitmapRef != null) {
                    bitmapRef.clean();
                }
            }
            // 清除内部缓存
            bitmapCache.clear();
            titleCache.clear();
        }
        }
    }
    public static boolean isGenerating() { return generating; }


    /**
     * For example, page 2, slide 5 gives "2-5"; the file on disk for that slide is named "2_5"
     * instead.
     */
    private static String makeCacheKey(int pageIndex, int slideIndex) {
        return pageIndex + "-" + slideIndex;
    }

    public static void resetGenerating (boolean generating) {
        SlideThumbnailAdapter.generating = false;
    }

    public final void generateThumbnails(final HashMap<String, BitmapHolder> bitmapCache, final HashMap<String, String> titleCache) {
        for (int i = 0; i < this.itemCount; i++) {
            // On phones this test always passes; on tablets the loop stops once the document is
            // closing or the thumbnail panel is missing or hidden.
            if (!WindowUtils.isTablet(this.mContext) || (!Presentation.getInstance().getDocumentManager().isClosing()
                    && ThumbnailPanel.getInstance() != null && ThumbnailPanel.getInstance().isShowing())) {
                // If the file already exists, rendering is skipped and the file left by an earlier
                // run is decoded.
                File localFile = new File(this.thumbDir + "/" + this.pageIndex + "_" + i);
                boolean bool = localFile.exists();
                if (!bool) {
                    generating = true;
                    this.pr = ((Presentation) this.mContext).getSlideDocument().getThumbnailRenderer()
                            .renderThumbnail(this.pageIndex, i, this.thumbWidth, this.thumbHeight);


                    boolean saveFailed = false;
                    // If the rendered image is null, nothing is written and saveFailed stays
                    // false, so the code still goes on to the decode step.
                    Bitmap thumbnail = (Bitmap) this.pr.getImage();
                    if (thumbnail != null) {
                        String thumbPath = this.thumbDir + "/" + this.pageIndex + "_" + i;
                        FileOutputStream localFileOutputStream = null;
                        try {
                            File localFile2 = new File(thumbPath);
                            if (!localFile2.exists()) {
                                localFile2.createNewFile();
                            }
                            localFileOutputStream = new FileOutputStream(localFile2);
                            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so Android ignores the quality value of 100.
                            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
                            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
                            localFileOutputStream.write(arrayOfByte);
                            localFileOutputStream.flush();
                            localByteArrayOutputStream.flush();
                            localFileOutputStream.close();
                            localByteArrayOutputStream.close();
                        } catch (Exception localException) {
                            localException.printStackTrace();
                            saveFailed = true;
                            new File(thumbPath).delete();
                        } finally {
                            // Closes the stream when an exception skipped the close inside the try
                            // block.
                            if (localFileOutputStream != null) {
                                try {
                                    localFileOutputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                    // The render result is released as soon as its image has been saved, before
                    // the file is decoded.
                    if (this.pr != null) {
                        this.pr.recycle();
                        this.pr = null;
                    }
                    // A slide whose file could not be written gets no cache entry or title, and
                    // the loop moves on to the next index.
                    if (saveFailed) {
                        continue;
                    }
                }
                String littlePicPosition =this.pageIndex+"-"+i;
                boolean cached;
                // Checking and putting under one lock keeps two concurrent runs from both decoding
                // the same slide.
                synchronized (CACHE_LOCK) {
                if (bitmapCache.get(littlePicPosition ) == null) {
                    String bitmapPath = this.thumbDir + "/" + this.pageIndex + "_" + i;
                    bitmapCache.put(littlePicPosition, BitmapHolder.wrap(BitmapFileLoader.decodeFile(bitmapPath)));
                }
                // Once the put has run the key is present, so cached is true on this path.
                cached = bitmapCache.containsKey(littlePicPosition);
                }
                if (cached) {
                    String slideTitle = ((Presentation) this.mContext).getSlideDocument().getThumbnailRenderer()
                            .getSlideTitle(i, this.pageIndex);
                    // An empty or null title falls back to the localized slide label plus a
                    // 1-based number, so slide index 0 shows the label followed by "1".
                    if ("".equals(slideTitle) || slideTitle == null ) {
                        slideTitle = this.mContext.getResources().getString(R.string.ppt_slide) + (i + 1);
                    }
                    synchronized (CACHE_LOCK) {
                        titleCache.put(littlePicPosition, slideTitle);
                    }
                    ((Presentation) this.mContext).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            SlideThumbnailAdapter.this.notifyDataSetChanged();
                        }
                    });
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }

    public final  int getPageIndex() {
        return this.pageIndex;
    }

    @Override
    public final int getCount() {
        return this.itemCount;
    }

    @Override
    public final Object getItem(int position) {
        BitmapHolder bitmapRef;
        synchronized (CACHE_LOCK) {
            bitmapRef = bitmapCache.get(makeCacheKey(pageIndex, position));
        }
        return bitmapRef;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Resources resources = mContext.getResources();
        float scaledDensity = resources.getDisplayMetrics().scaledDensity;
        ViewHolderNew viewHolder;
        // A new view is inflated on every call; convertView is replaced instead of reused.
        if (WindowUtils.isTablet(mContext) ){
            convertView = inflater.inflate(R.layout.tablet_layout_icon_item, null);
            viewHolder = new ViewHolderNew();

            viewHolder . imgItem = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder . textItem = (TextView) convertView.findViewById(R.id.item_text);
        } else  {
            convertView = inflater.inflate(R.layout.layout_icon_item, null);
            viewHolder = new ViewHolderNew();
            viewHolder.imgItem= ((ImageView) convertView.findViewById(R.id.thumbnail_image));

            // The getDimension results are in pixels. With a left padding of 16, a gap of 8 and a
            // width of 160, requestSpace is 360. On a 320 px screen remainSpace is -40, so
            // thumbWidth becomes (320 - 40) / 2 = 140 and the height keeps the default ratio.
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            float hPaddingLeftDP = mContext.getResources().getDimension(R.dimen.thumbnail_hpadding_left);
            float hPaddingBetweenDP = mContext.getResources().getDimension(R.dimen.thumbnail_hpadding_between);
            int defaultThumbnailWidth = (int) mContext.getResources().getDimension(R.dimen.thumbnail_width);
            int defaultThumbnailHeight = (int) mContext.getResources().getDimension(R.dimen.thumbnail_height);
            float resizeRate = (float) defaultThumbnailHeight / (float) defaultThumbnailWidth;
            float requestSpace = hPaddingLeftDP * 2 + defaultThumbnailWidth * 2 + hPaddingBetweenDP;
            float remainSpace = dm.widthPixels  - requestSpace;
            if (remainSpace < 1) {
                thumbWidth = (int)((dm.widthPixels - (hPaddingBetweenDP + hPaddingLeftDP * 2)) / 2);
                thumbHeight = (int) (thumbWidth * resizeRate);
            } else {
                thumbWidth = defaultThumbnailWidth;
                thumbHeight = defaultThumbnailHeight;
            }


            viewHolder. textItem = ((TextView) convertView.findViewById(R.id.thumbnail_text));
            // setTextSize expects sp, so dividing the pixel dimension by scaledDensity makes the
            // text come out at that dimension's pixel size.
            viewHolder.textItem.setTextSize( resources.getDimension(R.dimen.thumbnail_font) / scaledDensity);

            // These values are kept in fields for the placeholder below; on tablets they stay 0.
            backgroundColor = resources.getColor(R.color.deep_gray);
            highlightColor = resources.getColor(R.color.black);
            thumbPadding = (int) resources.getDimension(R.dimen.thumbnail_selected_padding);
            borderInset = (int) resources.getDimension(R.dimen.thumbnail_selected_borer);
        }

        convertView.setTag(viewHolder);
        BitmapHolder cachedHolder;
        synchronized (CACHE_LOCK) {
            cachedHolder = SlideThumbnailAdapter.bitmapCache.get(SlideThumbnailAdapter.makeCacheKey(pageIndex, position));
        }
        if (cachedHolder != null) {
            if (WindowUtils.isTablet(mContext)){
                // Loaded tablet thumbnails get an even padding from a dimension; phones use
                // borderInset on a backgroundColor fill, which shows as a frame.
                int padding = (int) resources.getDimension(R.dimen.one_two_thumbnail_selected_borer);
                viewHolder.imgItem.setPadding(padding,padding,padding,padding);
            } else {
                int color = backgroundColor;
                int padding = borderInset;
                viewHolder.imgItem.setPadding(padding,padding,padding,padding);
                viewHolder.imgItem.setBackgroundColor(color);
            }

            viewHolder.imgItem.setImageBitmap(cachedHolder.getBitmap());
        }else {
            if (WindowUtils.isTablet(this.mContext)){
                viewHolder.imgItem.setPadding(20, 20, 20, 20);
                viewHolder.imgItem.setImageResource(R.drawable.filmstrip_loading);
            } else {
                // The placeholder is built once per adapter: a thumbWidth×thumbHeight bitmap
                // filled with backgroundColor, with a white rectangle inset by borderInset that
                // leaves a border.
                if (null == backgroundDrawable) {
                    Bitmap.Config config = Bitmap.Config.RGB_565;
                    BitmapHolder bitmap = BitmapHolder.create(thumbWidth,thumbHeight, config);
                    Canvas canvasTemp = new Canvas(bitmap.getBitmap());
                    canvasTemp.drawColor(backgroundColor);
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    canvasTemp.drawRect(borderInset,borderInset,thumbWidth - borderInset,thumbHeight-borderInset, paint);
                    backgroundDrawable = new BitmapDrawable(resources, bitmap.getBitmap());
                }

                int padding = (int) resources.getDimension(R.dimen.thumbnail_loading_padding);

                // Extra side padding of half the width-height difference narrows the image area;
                // for 160×120 that adds 20 px on each side.
                int remain = ((thumbWidth - thumbHeight) / 2);
                viewHolder.imgItem.setPadding(padding + remain, padding, padding + remain, padding);

                // setBackground needs API 16; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.imgItem.setBackground(backgroundDrawable);
                } else {
                    viewHolder.imgItem.setBackgroundDrawable(backgroundDrawable);
                }

                viewHolder.imgItem.setImageResource(R.drawable.ic_launcher);
            }
        }

        String cachedTitle;
        synchronized (CACHE_LOCK) {
            cachedTitle = titleCache.get(makeCacheKey(pageIndex, position));
        }
        // Before a slide's title is generated this is null, which leaves the text empty.
        viewHolder.textItem.setText(cachedTitle);
        return convertView;
    }

    /**
     * Sets the directory that file paths are built from and hands it to ThumbnailCacheManager; it
     * must be called before generateThumbnails.
     */
    public final void setThumbDir(String str) {
        this.thumbDir = str;
        ThumbnailCacheManager.getInstance().setCacheDir(this.thumbDir);
    }


    /**
     * Stored as the view's tag; it holds the image and text views found in whichever layout was
     * inflated.
     */
    final class ViewHolderNew {
        ImageView imgItem;
        TextView textItem;
    }
}
