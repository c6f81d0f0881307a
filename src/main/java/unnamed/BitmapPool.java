package unnamed;

/**
 * Where a screen hands back the thumbnails it borrowed. A thumbnail that its loader marked
 * recyclable is freed at once; one that is shared stays for its other users.
 */
public final class BitmapPool {
    private BitmapPool() {
    }

    public static void release(RecyclableBitmap holder) {
        if (holder != null) {
            holder.recycle();
        }
    }
}
