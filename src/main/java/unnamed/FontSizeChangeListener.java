/*
 * Hands the font size text of each Fontsize_change event to the toolbar; an event without an array
 * or first element changes nothing.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar;

public final class FontSizeChangeListener extends BaseEventHandler
{
  @Override
  public final SpreadsheetEventBus.EventType eventType()
  {
    return SpreadsheetEventBus.EventType.Fontsize_change;
  }

  @Override
  public final void onEvent(Object[] event)
  {
    if ((event == null) || (event[0] == null)) {
      return;
    }
    Toolbar.getInstance().setFontSize((String)event[0]);
  }
}
