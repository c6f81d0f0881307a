/*
 * Exposes a format's indents, tab spacing, toggles, shading, image, matchers, margins, top and
 * bottom spacing and description as abstract getters, with Margins grouping four side values.
 */
package unnamed;

public abstract class FormatBase {

  public abstract Long getRightIndent();

  public abstract Long getLeftIndent();

  public abstract Long getFirstLineIndent();

  public abstract Long getHangingIndent();

  public abstract Long getTabSpacing();

  public abstract ToggleSet getToggles();

  public abstract ShadingFormat getShading();

  public abstract ImageHolder getImage();

  public abstract MatcherSet getMatchers();

  public abstract Margins getMargins();

  public abstract Long getSpacingTop();

  public abstract Long getSpacingBottom();

  public abstract String getDescription();

  /**
   * Margins is static, so it needs no enclosing format instance to exist.
   */
  public abstract static class Margins {

    public abstract Long getTop();

    public abstract Long getBottom();

    public abstract Long getLeft();

    public abstract Long getRight();
  }
}
