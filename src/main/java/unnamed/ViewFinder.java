package unnamed;

import android.view.View;

/**
 * Finds a view of the writer's toolbar by its id; a toolbar that builds its views lazily makes
 * the view on the first call.
 */
public interface ViewFinder {
    View getView(int id);
}
