/*
 * Abstract set of five paragraph flags for widow control, keeping with the next paragraph or
 * keeping lines together, page breaks and auto-hyphen suppression.
 */
package unnamed;

public abstract class ParagraphFlags {
	public abstract Boolean isWidowControl();
	public abstract Boolean isKeepNext();
	public abstract Boolean isKeepLines();
	public abstract Boolean isPageBreakBefore();
	public abstract Boolean isSuppressAutoHyphens();
}
