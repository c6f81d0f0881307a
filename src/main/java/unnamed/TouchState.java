/*
 * Holds one listener's per-gesture touch data: the down point, last point, tab location, averaged
 * velocity, last delta and a drag mode that starts as DRAG_NONE. Most fields are package-private
 * and are written directly by TabTouchListener.
 */
package unnamed;

public final class TouchState {
    private int tabPosition[];
    TabTouchListener owner;
    float downPoint[] = { 0.0F, 0.0F };
    float lastPoint[] = { 0.0F, 0.0F };
    int tabLocation[] = { 0, 0 };
    float velocity[] = { 0.0F, 0.0F };
    float delta[] = { 0.0F, 0.0F };
    DragMode dragMode;

    public TouchState(TabTouchListener tabtouchlistener) {
        dragMode = DragMode.DRAG_NONE;
        owner = tabtouchlistener;
    }

    /**
     * The tab position is read on the first call, and the same array is returned from then on.
     */
    public final int[] getTabPosition() {
        if (tabPosition == null)
            tabPosition = ViewUtil.getPosition(owner.getTab());
        return tabPosition;
    }

    /**
     * Defines several possible directions.
     */
    public enum Direction {
        TOWARD_UP, TOWARD_DOWN, TOWARD_LEFT, TOWARD_RIGHT, TOWARD_NONE
    }

    public enum DragMode {
        DRAG_SCROLL, DRAG_ROTATE, DRAG_NONE
    };
}
