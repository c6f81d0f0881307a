/*
 * Mutable holder for font metrics; TypefaceFontFace records them at size 100, with ascent stored
 * as a positive distance.
 */
package unnamed;

public final class FontMetricsValues {
	public float ascent;

	public float descent;

	public float mHeight;

	float spacing;

	public float topPadding;
	
	public FontMetricsValues() {
		this.ascent = 0.0f;
		this.descent = 0.0f;
		this.topPadding = 0.0f;
		this.mHeight = 0.0f;
		this.spacing = 0.0f;
	}
}
