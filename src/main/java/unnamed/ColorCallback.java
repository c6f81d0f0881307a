/*
 * Callbacks a color panel fires for no color, auto color, or a chosen swatch color.
 */
package unnamed;

public interface ColorCallback {
	void onNoColor();

	void onAutoColor();

	void setColor(int color);
}
