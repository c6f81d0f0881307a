/*
 * Toolbar item that dismisses the open panel, then runs the command registered under
 * toolbar_insert, which is fetched once and cached. Its enabled state ignores the command and is
 * off when FeatureChecker reports read-only or isJpPublicHotel.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;

public final class EnabledCommandItem implements
		ActionItem.Listener, ToolbarButton.ButtonListener
{
	Command command;

	public EnabledCommandItem()
	{
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onItemClick(View view)
	{
		PanelController.getInstance().dismiss();
		if (command == null)
		{
			command = CommandRegistry.getCommand(R.id.toolbar_insert);
		}
		command.execute();
	}

	@Override
	public void updateItemState(View view)
	{
		view.setEnabled(!FeatureChecker.isReadOnly() && !FeatureChecker.getInstance().isJpPublicHotel());
	}
}
