package unnamed;

/**
 * The page list that the list animations work on: its items by position, the thumbnail at the
 * current position, and the adapter that refreshes and lays the list out once an animation ends.
 */
public abstract class Interpolator {
    private int currentPosition;

    public abstract PageItem getItem(int position);

    public abstract int getCount();

    public abstract PageAdapter getAdapter();

    public final void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /** The page at the current position; the list holds PageThumbnails. */
    public final PageThumbnail getThumbnail() {
        return (PageThumbnail) getItem(currentPosition);
    }
}
