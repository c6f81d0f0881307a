/*
 * Process-wide cache of icon bitmaps and drawables, each looked up by resource name through the
 * resolver and stored by resource id. The context field must be set, for example by reload, before
 * any getter runs, since every load reads resources from it. File icons pick a tablet or phone
 * image by WindowUtils.isTablet on each call; clear recycles and empties the caches, while
 * terminate also drops the context, the maps and the singleton.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Iterator;

public final class IconCache {
    /**
     * Keyed by resource id and filled lazily; a value may be null.
     */
    private HashMap<Integer, Bitmap> bitmapCache;
    private HashMap<Integer, Drawable> drawableCache;
    public Bitmap lastBitmap;
    /**
     * Not set by the constructor; getters fail until a caller assigns it.
     */
    public Context context;

    public final StringResourceResolver resourceIds;

    private IconCache() {
        bitmapCache = new HashMap();
        drawableCache = new HashMap();
        lastBitmap = null;
        // The resolver is taken once here; getStyleId turns each resource name below into the id
        // used as cache key.
        resourceIds = AppEnvironment.getLoaderW();
    }

    private Bitmap loadBitmap(int res) {
        // containsKey rather than a null check, so a resource that decodes to null is cached and
        // not decoded again.
        if (!bitmapCache.containsKey(res)) {
            bitmapCache.put(res, BitmapFactory.decodeResource(context.getResources(), res));
        }
        return bitmapCache.get(res);
    }

    private static IconCache instance;

    /**
     * Created on first use; after terminate the next call builds a new instance whose context is
     * unset.
     */
    public static IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    /**
     * TXT and HTML types, and any unknown extension, get the text icon.
     */
    public final Bitmap getIconForFile(String fileName) {
        FileType fileType = FileTypeUtils.getFileType(fileName);

        if (fileType.equals(FileType.DOC) || fileType.equals(FileType.DOCX)) {
            return getDocIcon();
        }
        if (fileType.equals(FileType.XLS) || fileType.equals(FileType.XLSX)) {
            return getEtIcon();
        }
        if (fileType.equals(FileType.PDF)) {
            return getPdfIcon();
        }
        if (fileType.equals(FileType.PPT) || fileType.equals(FileType.PPTX)) {
            return getPptIcon();
        }
        return getTxtIcon();
    }

    /**
     * Each id yields one shared Drawable object, so a change to its bounds or state is seen by
     * every caller holding it.
     */
    public Drawable getDrawable(int res) {
        if (!drawableCache.containsKey(res)) {
            drawableCache.put(res, context.getResources().getDrawable(res));
        }

        return drawableCache.get(res);
    }

    /** The writer's show-toolbar button while the edit toolbar shows: a tap hides it. */
    public final Drawable getToolbarExpandedIcon() {
        return getDrawable(resourceIds.getStyleId("phone_writer_hide_panel_icon"));
    }

    /** The writer's show-toolbar button while the edit toolbar is hidden: a tap shows it. */
    public final Drawable getToolbarCollapsedIcon() {
        return getDrawable(resourceIds.getStyleId("phone_writer_show_panel_icon"));
    }

    public final Drawable getGalleryItemWideDrawable() {

     return getDrawable(resourceIds.getStyleId("documents_history_gallery_viewitem_w"));
    }

    public final Drawable getGalleryItemSmallDrawable() {

        return getDrawable(resourceIds.getStyleId("documents_history_gallery_viewitem_s"));

    }

    public final Bitmap getTxtIcon() {
        return loadBitmap(resourceIds.getStyleId(WindowUtils.isTablet(context) ? "public_txt" : "phone_public_document_default_image_pdf"));
    }

    public final Bitmap getDocIcon() {
        return loadBitmap(resourceIds.getStyleId(WindowUtils.isTablet(context) ? "public_doc" : "phone_public_document_default_image_doc"));
    }
    public final Bitmap getPptIcon() {
        return loadBitmap(resourceIds.getStyleId(WindowUtils.isTablet(context) ? "public_ppt" : "phone_public_document_default_image_ppt"));
    }

    public final Bitmap getEncryptIcon() {
        return loadBitmap(resourceIds.getStyleId(WindowUtils.isTablet(context) ? "public_encrypt" : "phone_public_document_default_image_encrypt"));
    }

    public final Bitmap getEncryptRecordIcon() {
        return loadBitmap(resourceIds.getStyleId("documents_history_record_listview_item_encrypt"));
    }

    public final Bitmap getEtIcon() {
        return loadBitmap(resourceIds.getStyleId(WindowUtils.isTablet(context) ? "public_et" : "phone_public_document_default_image_et"));
    }

    public final Bitmap getPdfIcon() {
        return loadBitmap(resourceIds.getStyleId(WindowUtils.isTablet(context) ? "public_pdf" : "phone_public_document_default_image_pdf"));
    }

    public final Bitmap getFolderIcon() {
        return loadBitmap(resourceIds.getStyleId("documents_icon_folder_small"));
    }

    public final Drawable getListSelectorDrawable() {

            return getDrawable(resourceIds.getStyleId("public_list_selector_bg_focus"));

    }

    public final Drawable getMenuSeparatorDrawable() {

        return getDrawable(resourceIds.getStyleId("public_menu_sep"));

    }

    /** A copy of the encrypted-document icon, which the caller may recycle. */
    public final Bitmap getLockIcon() {
        // The copy is immutable and separate from the cached bitmap, so clear does not touch it.
        Bitmap icon = getEncryptIcon();
        return icon == null ? null : icon.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Recycles the cached bitmaps and forgets the drawables; they load again on the next call. */
    public final void clear() {
        // Bitmaps are recycled before being forgotten, so a caller still holding one from
        // getDocIcon and the like can no longer draw it; copies from getLockIcon are not affected.
        for (Bitmap bitmap : bitmapCache.values()) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
        drawableCache.clear();
        lastBitmap = null;
    }

    /** Loads from context from now on, as after a change of screen configuration. */
    public final void reload(Context context) {
        clear();
        this.context = context;
    }

    public final void terminate() {
        // After this the instance holds null maps, so any further getter on it throws; callers
        // must go back through getInstance.
        context = null;
        Iterator<Integer> bitmapKeysIter = bitmapCache.keySet().iterator();
        while (bitmapKeysIter.hasNext()) {
            int key = bitmapKeysIter.next();
            Bitmap bitmap = bitmapCache.get(key);
            // A resource that decodes to no bitmap (a shape or colour drawable) is cached as null.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
        bitmapCache = null;
        drawableCache.clear();
        drawableCache = null;
        lastBitmap = null;
        // Drops the singleton so the next getInstance starts with empty caches.
        instance = null;
    }
}
