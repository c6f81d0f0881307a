/*
 * Public holder of toolbar button listeners that other code reads directly. The four numbered
 * listeners start null for callers to assign. presentationModeItem, actionItem and slideActionItem
 * get the three command items. popupItem dismisses the panel and shows a PopupCommand, and
 * emptyListener does nothing on a click or a state update.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;

public final class ListenerHolder
{
	public ToolbarButton.ButtonListener primaryListener;
	public ToolbarButton.ButtonListener firstListener;
	public ToolbarButton.ButtonListener secondListener;
	public ToolbarButton.ButtonListener thirdListener;
	public ToolbarButton.ButtonListener fourthListener;
	public ToolbarButton.ButtonListener presentationModeItem;
	public ToolbarButton.ButtonListener actionItem;
	public ToolbarButton.ButtonListener slideActionItem;
	public ToolbarButton.ButtonListener popupItem;
	public ToolbarButton.ButtonListener emptyListener;
	public ModeSelector modeHolder;

	public ListenerHolder()
	{
		firstListener = null;
		secondListener = null;
		thirdListener = null;
		fourthListener = null;
		presentationModeItem = new EnabledCommandItem();
		actionItem = new CommandItem();
		slideActionItem = new ToggleCommandItem();
		popupItem = new ToolbarButton.ButtonListener()
		{
			Command command;

			@Override
			public void onItemClick(View view)
			{
				PanelController.getInstance().dismiss();
				// The command is fetched once and cached; the registry entry for
				// toolbar_shapes_pen must be a PopupCommand, or the cast below throws
				// ClassCastException.
				if (command == null)
				{
					command = CommandRegistry.getCommand(R.id.toolbar_shapes_pen);
				}
				((PopupCommand) command).show();
			}

			@Override
			public void updateItemState(View view)
			{
			}
		};
		emptyListener = new ToolbarButton.ButtonListener()
		{

			@Override
			public void onItemClick(View view)
			{
			}

			@Override
			public void updateItemState(View view)
			{
			}
		};
	}
}
