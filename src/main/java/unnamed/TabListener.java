/*
 * Host callback that vetoes, or is told about, selecting a tab index.
 */
package unnamed;

public interface TabListener {
	boolean canSelect(int index);
	void onTabSelected(int index);
}
