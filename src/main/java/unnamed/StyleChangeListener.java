/*
 * Callback that receives the resulting FontStyle when a style changes.
 */
package unnamed;

public interface StyleChangeListener {
	void onStyleChanged(FontStyle style);
}
