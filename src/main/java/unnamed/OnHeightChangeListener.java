/*
 * Callback that receives a new height as a single int.
 */
package unnamed;

public interface OnHeightChangeListener
{
	void onHeightChanged(int height);
}
