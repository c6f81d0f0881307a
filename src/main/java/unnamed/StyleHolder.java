/*
 * Abstract holder that returns the StyleCollection root.
 */
package unnamed;

public abstract class StyleHolder {
	public abstract StyleCollection getStyleRoot();
}
