package unnamed;

import android.view.View;

/**
 * Runs a command's work once the writer's editor can take it: on the main thread, after the
 * editor's pending layout, and only once the editor is in a window.
 */
public final class EditorRunner {
    private EditorRunner() {
    }

    public static void runWhenReady(View editor, Runnable task) {
        // A view that is not attached keeps posted work until it is.
        editor.post(task);
    }
}
