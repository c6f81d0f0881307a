/*
 * Shared base for font faces: holds the owning family, an index, metrics filled in by subclasses,
 * and bold and italic flags that code in this package sets directly to mark styles to synthesize.
 */
package unnamed;

abstract class BaseFontFace implements FontFace {
	protected int index;

	protected FontFamily3 family;

	protected FontMetricsValues metrics;
	boolean bold;
	boolean italic;

	public BaseFontFace(FontFamily3 family, int index) {
		this.metrics = new FontMetricsValues();
        this.bold = false;
        this.italic = false;
		this.family = family;
		this.index = index;
	}

    @Override
    public final boolean isBold()
    {
        return this.bold;
    }

    @Override
    public final boolean isItalic()
    {
        return this.italic;
    }

	@Override
	public String toString() {
		return this.family.getName() + (this.bold ? ", needBold " : "") + (this.italic ? ", needItalic " : "");
	}
}
