package jp.velberia.officekdrive.presentation;

import android.content.res.Resources;

import java.util.ArrayList;

/**
 * The slides loaded so far, one slot per slide; a null slot is a slide not loaded yet. Filled on
 * the engine's thread and read on the screen's, so every access is synchronized.
 */
public final class SlideInfoCache {
    private static final ArrayList<SlideInfo> slides = new ArrayList<SlideInfo>();

    private SlideInfoCache() {
    }

    public static synchronized void add(SlideInfo info) {
        slides.add(info);
    }

    public static synchronized void set(int index, SlideInfo info) {
        while (slides.size() <= index) {
            slides.add(null);
        }
        slides.set(index, info);
    }

    /** Null for a slide not loaded yet or an index out of range. */
    public static synchronized SlideInfo get(int index) {
        return index >= 0 && index < slides.size() ? slides.get(index) : null;
    }

    public static synchronized float getWidth(int index) {
        return slides.get(index).width;
    }

    public static synchronized float getHeight(int index) {
        return slides.get(index).height;
    }

    public static synchronized float getScale(int index) {
        return slides.get(index).scale;
    }

    public static synchronized int getSlideCount() {
        return slides.size();
    }

    public static synchronized int getLoadedCount() {
        int count = 0;
        for (SlideInfo info : slides) {
            if (info != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Whether the slide's last picture was drawn for another orientation than the one it is drawn
     * for now: the device's while playing, portrait otherwise.
     */
    public static synchronized boolean needsRedraw(int index) {
        SlideInfo info = get(index);
        int orientation = DocumentEngine.getState() == EngineState.STATE_PLAY
                ? Resources.getSystem().getConfiguration().orientation : 1;
        return info != null && info.orientation != orientation;
    }

    /** Forgets every slide, for a newly opened document. */
    static synchronized void clear() {
        slides.clear();
    }
}
