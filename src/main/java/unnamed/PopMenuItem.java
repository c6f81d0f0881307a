/*
 * Toolbar item for the ThumbCommand registered under topbar_thumb_show_popmenu, which is fetched
 * once and cached. It sets the command's menuType before the command is used: 1 on
 * Slide_thumb_show_popmenu and 2 on Slide_thumb_new_btn_show_popmenu. The registry entry must be a
 * ThumbCommand, or every cast throws.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;

public final class PopMenuItem
		implements ActionItem.Listener, ToolbarButton.ButtonListener
{
	Command command;

	public PopMenuItem()
	{
		EventBus.getInstance().register(EventBus.EventType.Slide_thumb_new_btn_show_popmenu, thumbPopupNewListener);
		EventBus.getInstance().register(EventBus.EventType.Slide_thumb_show_popmenu, thumbPopupListener);
	}

	private EventBus.Listener thumbPopupListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			((ThumbCommand) getCommand()).menuType = 1;
		}
	};

	private EventBus.Listener thumbPopupNewListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			((ThumbCommand) getCommand()).menuType = 2;
		}
	};

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onItemClick(View view)
	{
		// After the panel is dismissed, menuType is forced to 1, so a 2 left by the new-button
		// event never carries into a click.
		PanelController.getInstance().dismiss();
		((ThumbCommand) getCommand()).menuType = 1;
		getCommand().execute();
	}

	@Override
	public void updateItemState(View view)
	{
	}

	Command getCommand()
	{
		if (command == null)
		{
			command = CommandRegistry.getCommand(R.id.topbar_thumb_show_popmenu);
		}
		return command;
	}
}
