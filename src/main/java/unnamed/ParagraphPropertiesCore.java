package unnamed;

/**
 * The properties of one numbering level: start, indents, alignment, suffix, text, numbering
 * format and the paragraph and run properties the level gives. A getter gives null (false for
 * isKeepLines) when the level leaves the value out.
 */
public abstract class ParagraphPropertiesCore
{
	public abstract Integer getIndentLevel();

	public abstract Long getLeftIndent();

	public abstract Long getRightIndent();

	public abstract JustificationKind getAlignment();

	public abstract boolean isKeepLines();

	public abstract Boolean getWidowControl();

	public abstract Long getFirstLineIndent();

	public abstract SuffixKind getLineSpacingRule();

	public abstract String getStyleName();

	public abstract String getOutlineText();

	public abstract RunProperties3 getTabs();

	public abstract DefaultParagraphProperties getBorders();

	public abstract TextBorderStyle getFrame();
}
