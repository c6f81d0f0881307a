package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.horizontalwheel.HorizontalWheelView;
import cn.norvavio.moffice_eng.R;

/**
 * Applies each wheel selection to the font size command.
 */
public final class FontSizeWheelListener
  implements HorizontalWheelView.ChangeListener
{
  FontSizeCommand fontSizeCommand;

  /**
   * The command is cached on first use. FontFormatTab reads the field directly, so it stays null
   * until this getter has run.
   */
  private FontSizeCommand getFontSizeCommand()
  {
    if (this.fontSizeCommand == null)
      this.fontSizeCommand = ((FontSizeCommand)CommandRegistry.get(R.id.ppt_edittoolbar_fontSizeBtn));
    return this.fontSizeCommand;
  }

  public final float getFontSize()
  {
    return getFontSizeCommand().fontSize;
  }

  public final void onChanged(HorizontalWheelView horizontalWheelView)
  {
    // The wheel item's size is passed as is; no scaling is applied.
    float f = horizontalWheelView.getCurrItem().size;
    getFontSizeCommand().setFontSize(f);
    getFontSizeCommand().execute();
    OfficeApp.getInstance().trackEvent(horizontalWheelView.getContext(), "ppt_font_size");
  }
}
