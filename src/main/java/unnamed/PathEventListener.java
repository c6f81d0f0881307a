/*
 * Receives navigation events with event name, index, entry and mode.
 */
package unnamed;

public interface PathEventListener {
    void onPathEvent(String str, int i, LocalFileData localFileData, String str2);
}
