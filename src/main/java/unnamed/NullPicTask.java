package unnamed;

/**
 * A task that does nothing; it marks that no preview loading is running.
 */
public final class NullPicTask extends BackgroundTask2 {

    /**
     * Returns null at once, so running it has no effect.
     */
    @Override
    protected Object doInBackground(Object... aParameters) {
        return null;
    }

}
