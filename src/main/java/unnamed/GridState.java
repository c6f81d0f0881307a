package unnamed;

/**
 * What the grid hands over while it is dragged past its edge: the bars around it move with the
 * drag and answer through the request.
 */
public final class GridState {
    /** The grid's side of a shift: where to scroll, and when the shift ends or is cancelled. */
    public interface ShiftCallback {
        void scrollTo(int y, boolean animate);

        void finish();

        void cancel();
    }

    public static final class ShiftRequest {
        public final ShiftCallback callback;
        /** Set by the bars: the last step moved nothing. */
        public boolean settled;
        /** Set by the bars: they are following the drag to their full height. */
        public boolean expandPending;

        public ShiftRequest(ShiftCallback callback) {
            this.callback = callback;
        }
    }
}
