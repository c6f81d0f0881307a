/*
 * Selects a tab by position, passing the flag as reload-if-needed.
 */
package unnamed;

public interface TabSelector {
    void selectTab(int i, boolean z);
}
