/*
 * Abstract container returning one set of tab stops as a TabStop array.
 */
package unnamed;

public abstract class TabStopList {
	public abstract TabStop[] getTabStops();
}
