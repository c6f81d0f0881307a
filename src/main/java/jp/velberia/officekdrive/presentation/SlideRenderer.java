package jp.velberia.officekdrive.presentation;

import android.graphics.Bitmap;
import android.util.SparseArray;

import unnamed.ManagedBitmap;
import unnamed.SlideBitmap;
import unnamed.SlideManager;
import unnamed.Size;
import unnamed.TaskPriority;

/**
 * Draws slides with the program's slide renderer: whole slides at a given width and thumbnails,
 * which it keeps. Every bitmap it hands out is the caller's to recycle.
 */
public final class SlideRenderer {
    private static final SparseArray<ManagedBitmap> thumbnails = new SparseArray<ManagedBitmap>();

    private SlideRenderer() {
    }

    /** The slide's page size and the scale at which it fits the portrait screen. */
    static SlideInfo measure(DocumentEngine engine, SlideNode node, int index) {
        Size size = node.getSize();
        float scale = Math.min(engine.getScreenWidth(1) / size.getWidth(), engine.getScreenHeight(1) / size.getHeight());
        return new SlideInfo(index, size.getWidth(), size.getHeight(), scale, 1);
    }

    /**
     * The slide fitted to the screen in the given orientation (2 landscape, else portrait). The
     * slide's info takes the scale and orientation of this picture.
     */
    public static ManagedBitmap getSlideBitmap(int index, int orientation) {
        DocumentEngine engine = Presentation.getDocumentEngine();
        SlideInfo info = SlideInfoCache.get(index);
        float scale = Math.min(engine.getScreenWidth(orientation) / info.width, engine.getScreenHeight(orientation) / info.height);
        ManagedBitmap bitmap = render(index, Math.round(info.width * scale), Bitmap.Config.ARGB_8888);
        info.scale = scale;
        info.orientation = orientation;
        return bitmap;
    }

    public static ManagedBitmap renderSlide(EngineDocument document, SlideNode node, int width) {
        return render(node.getPos(), width, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the slide's thumbnail and keeps it in place of the one before. Once the screen has a
     * slot for every slide, a slide it has no info for yet gets it here, so a jump to it can go on.
     */
    public static void renderThumbnail(EngineDocument document, SlideNode node, int index, int width, int height,
            Bitmap.Config config) {
        ManagedBitmap slide = render(index, width, config == null ? Bitmap.Config.ARGB_8888 : config);
        if (slide == null) {
            return;
        }
        ManagedBitmap thumbnail = ManagedBitmap.create(Bitmap.createScaledBitmap(slide.getBitmap(), width, height, true),
                "thumbnail" + index);
        if (thumbnail.getBitmap() != slide.getBitmap()) {
            slide.recycle();
        }
        synchronized (thumbnails) {
            ManagedBitmap old = thumbnails.get(index);
            if (old != null && old != thumbnail) {
                old.recycle();
            }
            thumbnails.put(index, thumbnail);
        }
        if (index < SlideInfoCache.getSlideCount() && SlideInfoCache.get(index) == null) {
            SlideInfoCache.set(index, measure(Presentation.getDocumentEngine(), node, index));
        }
    }

    /** A copy of the slide's thumbnail, drawn again first when the slide has changed; null if none. */
    public static ManagedBitmap getThumbnail(int index) {
        DocumentEngine engine = Presentation.getDocumentEngine();
        boolean drawn;
        synchronized (thumbnails) {
            drawn = thumbnails.get(index) != null;
        }
        if ((!drawn || SlideManager.isSlideDirty(index)) && engine != null) {
            renderThumbnail(engine.getDocument(), engine.getDocument().getSlideNode(index), index,
                    (int) engine.getThumbWidth(), (int) engine.getThumbHeight(), engine.getRenderOptions());
        }
        synchronized (thumbnails) {
            ManagedBitmap thumbnail = thumbnails.get(index);
            if (thumbnail == null || thumbnail.getBitmap() == null) {
                return null;
            }
            return ManagedBitmap.create(thumbnail.getBitmap().copy(thumbnail.getBitmap().getConfig(), false), "thumbnail" + index);
        }
    }

    /** Drops the kept thumbnails, when the document closes. */
    static void clear() {
        synchronized (thumbnails) {
            for (int i = 0; i < thumbnails.size(); i++) {
                thumbnails.valueAt(i).recycle();
            }
            thumbnails.clear();
        }
    }

    private static ManagedBitmap render(int index, int width, Bitmap.Config config) {
        if (index < 0 || index >= SlideManager.getSlideCount() || width <= 0) {
            return null;
        }
        SlideBitmap bitmap = SlideManager.getSlideBitmapByWidth(null, index, width, true, false, true, true,
                TaskPriority.HIGH, config);
        return bitmap == null ? null : ManagedBitmap.create(bitmap.getBitmap(), "slide" + index);
    }
}
