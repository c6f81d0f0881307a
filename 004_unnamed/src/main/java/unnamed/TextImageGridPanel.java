package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

public final class TextImageGridPanel extends PopupViewBase
{
	public View firstItem = null;
	public View thirdItem = null;
	public View secondItem = null;
	public View fourthItem = null;

	/**
	 * Items are created in one order but added as first, second, third, fourth, and grid position
	 * follows the add order.
	 */
	public TextImageGridPanel(Context context)
	{
		super(context);
		TextImageGrid textImageGrid = new TextImageGrid(mContext);
		textImageGrid.setPortraitCount(4);
		firstItem = createItemView(2131101718, 2130838651);
		textImageGrid.addItemView(firstItem, null);
		thirdItem = createItemView(2131101637, 2130838652);
		secondItem = createItemView(2131101638, 2130838650);
		textImageGrid.addItemView(secondItem, null);
		fourthItem = createItemView(2131101615, 2130838548);
		textImageGrid.addItemView(thirdItem, null);
		textImageGrid.addItemView(fourthItem, null);
		// Called after all four items are added; GridSize[0] and GridSize[1] become the minimum
		// size.
		int[] GridSize = textImageGrid.computeAutoCounts();
		textImageGrid.setMinSize(GridSize[0], GridSize[1]);
		textImageGrid.setAutoColumns(true);
		TitledPopupWindow titledPopupWindow = new TitledPopupWindow(mContext,
				2131102039, textImageGrid, true);
		titledPopupWindow.setTopLinesVisibility(0);
		titledPopupWindow.setPadding(0, 0, 0, 0);
		titledPopupWindow
				.setTopLineBackground(2131296443);
		// 8 is View.GONE, so the top lines end hidden despite the earlier call with 0.
		titledPopupWindow.setTopLinesVisibility(8);
		titledPopupWindow.setTitleBottomLineVisibility(8);
		contentView = ((PublicToolbarPanel) titledPopupWindow).rootView;
		((View) contentView.findViewById(2131232053)
				.getParent()).setVisibility(8);
	}

	@Override
	public boolean isDismissable()
	{
		return true;
	}

	@Override
	public boolean isTransparent()
	{
		return true;
	}

	@Override
	public void onHide()
	{
	}
}
