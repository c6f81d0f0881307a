package unnamed;

/**
 * How a book is shown: its zoom, in percent. resetViews puts it back to 100%.
 */
final class ViewState {
    static final int DEFAULT_ZOOM = 100;

    private int zoom = DEFAULT_ZOOM;

    ViewState(SheetBook book) {
    }

    final int getZoom() {
        return zoom;
    }

    final void setZoom(int zoom) {
        this.zoom = zoom;
    }

    final void reset() {
        zoom = DEFAULT_ZOOM;
    }

    /**
     * The zoom is no record of the globals: each sheet carries it in its SCL record, so nothing is
     * written here.
     */
    final void writeTo(LittleEndianOutput out) {
    }
}
