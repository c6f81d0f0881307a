/*
 * Contract for a per-sheet load step that LoadTaskScheduler picks, opens, and queries for
 * completion or seeking.
 */
package unnamed;

import java.io.IOException;

public interface LoadTask {
    boolean isDone();

    boolean isFinished();

    boolean prepareRange(int row, int column) throws IOException;

    boolean seekRange(int row, int column);

    void setRefresh(boolean refresh);

    void open() throws IOException;
}
