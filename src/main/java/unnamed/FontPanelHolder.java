/*
 * Plain holder of the three font controllers, whose fields FontFormatTab reads directly.
 */
package unnamed;

public final class FontPanelHolder
{
  public FontSizeWheelListener fontSizeController;
  public FontStyleButtons fontStyleController;
  public TextColorController colorController;
}
