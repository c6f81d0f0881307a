package unnamed;

/** The messages a Google Docs download sends to its screen. */
public final class GDocTransfer {

    private GDocTransfer() {
    }

    /**
     * size 0: started; -1: ended with nothing to tell; 100: the file is there; another size: the
     * percent done. error: the download failed.
     */
    public static final class LoadProgress {
        public final int size;
        public final Exception error;

        public LoadProgress(int size, Exception error) {
            this.size = size;
            this.error = error;
        }
    }
}
