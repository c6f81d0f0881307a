/*
 * An Action implementation whose run method returns without doing anything.
 */
package unnamed;

public final class NoOpAction implements Action {
    @Override
    public void run() {
        // do nothing
    }
}
