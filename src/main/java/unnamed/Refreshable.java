/*
 * Single refresh callback that SlideshowController hands to its timing thread.
 */
package unnamed;

public interface Refreshable {
    void refresh();
}
