/*
 * Shows a chart attribute tab: getContentView lazily creates a ChartAttrView whose clicks all go
 * to the host, and a click on the chart-title row also pushes the ChartAttrHelper as an extra item
 * view. The helper reports value changes through attrListener, which dispatches an ActionEvent
 * under -1105, the id registerCommands binds to ActionA. handleEvent forwards its arguments to the
 * view only while it is visible, but to the helper every time.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.phone.panel.modify.ChartAttrView;
import cn.norvavio.moffice_eng.R;

public final class ChartAttrPanel extends BaseTabPanel implements PanelTabController.PanelTab
{
	private ChartAttrView attrView;
	ChartAttrHelper attrHelper;
	
	public ChartAttrPanel(Context context,
			PanelEnvironment env,
			PanelTabController tabController
			)
	{
		super(context, env, tabController);
		// attrListener is a field initializer, which Java runs after super() returns and before
		// this line, so the helper receives a non-null listener.
		attrHelper = new ChartAttrHelper(((AppHost)host).context, host, attrListener);
	}
	
	public final int getPageId()
	{
		return R.string.et_insert_chart;
	}
	
	@Override
	public final void registerCommands()
	{
		host.registerCommand(R.id.ss_modify_chart_attr_layout,
				new ChartAttrActions.ActionC());
		host.registerCommand(R.id.ss_chart_attr_chartype_layout,
				new ChartAttrActions.ActionB());
    	// This key matches the id attrListener puts into its ActionEvent.
    	host.registerCommand(-1105,
    			new ChartAttrActions.ActionA());
	}

	@Override
	public final void cacheChildViews()
	{
	}

	@Override
	public final boolean handleEvent(Object... args)
	{
		// Hidden or unbuilt views skip the refresh; the helper below still gets the arguments, and
		// the method always reports the event as unhandled.
		if (attrView != null && attrView.getVisibility() == View.VISIBLE)
		{
			attrView.updateAttributes(args);
		}
		attrHelper.handleEvent(args);
		return false;
	}
	
	@Override
	public final View getContentView()
	{
		if (attrView == null)
		{
			attrView = new ChartAttrView(mContext);
			attrView.bindClickListeners(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (view.getId() == R.id.ss_chart_attr_chartitle_layout)
					{
						addItemView(attrHelper);
					}
					host.handleClick(new ViewWrapperImpl(view));
				}
			});
		}
		return attrView;
	}

	@Override
	public final boolean isLoaded()
	{
		return attrView != null;
	}

	@Override
	public final boolean isShowing()
	{
		return attrView != null && attrView.isShown();
	}
    
    /**
     * Turns each value the helper reports into an event with -1105 for both ids and the value as
     * payload.
     */
    ChartAttrHelper.Listener attrListener = new ChartAttrHelper.Listener() {
    	
    	@Override
    	public void onValueChanged(int value)
    	{
    		host.dispatchEvent(new ActionEvent(-1105,
					-1105, value));
    	}
    };
}
