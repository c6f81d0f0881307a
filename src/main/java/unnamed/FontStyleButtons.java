/*
 * Listeners for the bold, italic and underline toggles of the font panel. A click executes the
 * matching toolbar command from the command registry and logs a tracking event; updateItemState
 * copies the command's selected and enabled state onto the view. Bold caches its command on first
 * use, while italic and underline look theirs up on every call.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

public final class FontStyleButtons
{
  public ToolbarButton.ButtonListener boldButtonListener = new ToolbarButton.ButtonListener()
  {
    Command boldCommand;

    private Command getBoldCommand()
    {
      // The lookup happens once; later clicks and state updates reuse the same command.
      if (this.boldCommand == null) {
        this.boldCommand =  CommandRegistry.get(R.id.ppt_edittoolbar_boldBtn);
      }
      return this.boldCommand;
    }

    @Override
    public final void onItemClick(View view)
    {
      getBoldCommand().execute();
      OfficeApp.getInstance().trackEvent(view.getContext(), "ppt_font_bold");
    }

    @Override
    public final void updateItemState(View view)
    {
      view.setSelected( getBoldCommand().isSelected());
      view.setEnabled( getBoldCommand().isEnabled());
    }
  };

  public ToolbarButton.ButtonListener italicButtonListener = new ToolbarButton.ButtonListener()
  {
    @Override
    public final void onItemClick(View view)
    {
      // The command is fetched from the registry on each click and on each state update.
      CommandRegistry.get(R.id.ppt_edittoolbar_italicBtn).execute();
      OfficeApp.getInstance().trackEvent(view.getContext(), "ppt_font_Italic");
    }

    @Override
    public final void updateItemState(View view)
    {
      view.setSelected( CommandRegistry.get(R.id.ppt_edittoolbar_italicBtn).isSelected());
      view.setEnabled( CommandRegistry.get(R.id.ppt_edittoolbar_italicBtn).isEnabled());
    }
  };

  public ToolbarButton.ButtonListener underlineButtonListener = new ToolbarButton.ButtonListener()
  {
    @Override
    public final void onItemClick(View view)
    {
      CommandRegistry.get(R.id.ppt_edittoolbar_underlineBtn).execute();
      OfficeApp.getInstance().trackEvent(view.getContext(), "ppt_font_underline");
    }

    @Override
    public final void updateItemState(View view)
    {
      view.setSelected( CommandRegistry.get(R.id.ppt_edittoolbar_underlineBtn).isSelected());
      view.setEnabled( CommandRegistry.get(R.id.ppt_edittoolbar_underlineBtn).isEnabled());
    }
  };
}
