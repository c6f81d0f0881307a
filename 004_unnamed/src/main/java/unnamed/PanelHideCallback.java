package unnamed;

/**
 * Refreshes the font size wheel when the color picker panel is hidden.
 */
final   class PanelHideCallback
  implements BackTitlePanelContent.BackCallback
{
  final TextColorPanel2 textColorPanel;

  PanelHideCallback(TextColorPanel2 textColorPanel)
  {
    this.textColorPanel = textColorPanel;
  }

  @Override
  public final void onHidden() {
    textColorPanel.refreshWheel();
  }
}
