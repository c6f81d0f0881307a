/*
 * Declares abstract text formatting flags as boxed Boolean, so an implementation can return null
 * when a flag is unset.
 */
package unnamed;

public abstract class TextBoxStyle
{
    public abstract Boolean getItalic();
    public abstract Boolean getUnderline();
    public abstract Boolean getStrikethrough();
    public abstract Boolean getShadow();
    public abstract Boolean getOutline();
    public abstract Boolean getSmallCaps();
    public abstract Boolean getAllCaps();
    public abstract Boolean getBoldText();
    public abstract Boolean getDoubleStrike();
    public abstract Boolean getHighlight();
}
