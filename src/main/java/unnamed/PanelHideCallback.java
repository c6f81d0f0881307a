/*
 * Back callback of the color picker: when the picker is hidden it asks the font tab to redraw its
 * size wheel face.
 */
package unnamed;

final   class PanelHideCallback
  implements BackTitlePanelContent.BackCallback
{
  final FontFormatTab textColorPanel;

  PanelHideCallback(FontFormatTab textColorPanel)
  {
    this.textColorPanel = textColorPanel;
  }

  @Override
  public final void onHidden() {
    textColorPanel.refreshWheel();
  }
}
