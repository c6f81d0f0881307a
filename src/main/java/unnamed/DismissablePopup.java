/*
 * Callback that lets a grid listener close the popup it belongs to.
 */
package unnamed;

public interface DismissablePopup {
	void close();
}
