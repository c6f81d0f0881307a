/*
 * Base for toolbar panels: it holds the Context and two view-keyed maps, and wires a view's click
 * to a ToolbarButton.ButtonListener's onItemClick. As a PanelUpdateCenter.Listener, its update
 * does nothing and its isShowing reports false, so subclasses override both. onDestroy drops the
 * context and empties the maps, and mContext is null from then on.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.presentation.phone.control.BarPanelItem;

import java.util.HashMap;

public class BasePanel implements PanelUpdateCenter.Listener
{
	protected final HashMap<View, BarPanelItem.ItemInfo> mItemInfos;
	private final HashMap<View, ToolbarButton.ButtonListener> onClickList;
	protected Context mContext;

	public BasePanel(Context context)
	{
		mContext = context;
		onClickList = new HashMap<>();
		mItemInfos = new HashMap<>();
	}

	public void onDestroy()
	{
		mContext = null;
		mItemInfos.clear();
		onClickList.clear();
		mItemInfos.clear();
		onClickList.clear();
	}

	/**
	 * Replaces any click listener already on the view, and forwards the clicked view unchanged to
	 * buttonListener.onItemClick.
	 */
	protected final void setClickListener(View view, ToolbarButton.ButtonListener buttonListener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonListener.onItemClick(view);
            }
        });
    }

	/** The name the panels use for setClickListener. */
	protected final void bindButton(View view, ToolbarButton.ButtonListener buttonListener) {
		setClickListener(view, buttonListener);
	}

	@Override
	public void update()
	{
	}

	@Override
	public boolean isShowing()
	{
		return false;
	}
}
