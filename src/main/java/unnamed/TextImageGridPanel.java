/*
 * Popup view holding a four-item TextImageGrid, wrapped in a TitledPopupWindow whose root view
 * becomes contentView. Item labels come from the saveAs, share, print and document-info strings.
 * The grid takes its minimum size from computeAutoCounts and then uses auto columns. The window's
 * top lines, title bottom line and info-title row are hidden. The public item fields let
 * ItemGridPanel attach listeners, and the panel reports itself as dismissable and transparent.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice_eng.R;

public final class TextImageGridPanel extends PopupViewBase
{
	public View firstItem = null;
	public View thirdItem = null;
	public View secondItem = null;
	public View fourthItem = null;

	public TextImageGridPanel(Context context)
	{
		super(context);
		TextImageGrid textImageGrid = new TextImageGrid(mContext);
		textImageGrid.setPortraitCount(4);
		firstItem = createItemView(R.string.public_saveAs, 2130838651);
		textImageGrid.addItemView(firstItem, null);
		thirdItem = createItemView(R.string.ppt_share, 2130838652);
		secondItem = createItemView(R.string.ppt_print, 2130838650);
		textImageGrid.addItemView(secondItem, null);
		fourthItem = createItemView(R.string.ppt_document_info, 2130838548);
		// Grid order is first, second, third, fourth, so the print view comes before the share
		// view even though it was created after it.
		textImageGrid.addItemView(thirdItem, null);
		textImageGrid.addItemView(fourthItem, null);
		int[] GridSize = textImageGrid.computeAutoCounts();
		textImageGrid.setMinSize(GridSize[0], GridSize[1]);
		textImageGrid.setAutoColumns(true);
		TitledPopupWindow titledPopupWindow = new TitledPopupWindow(mContext,
				R.string.phone_public_toolbox, textImageGrid, true);
		titledPopupWindow.setTopLinesVisibility(0);
		titledPopupWindow.setPadding(0, 0, 0, 0);
		titledPopupWindow
				.setTopLineBackground(R.color.phone_public_toolbar_line_color);
		// 8 is View.GONE, so this overrides the VISIBLE (0) set a few lines above.
		titledPopupWindow.setTopLinesVisibility(8);
		titledPopupWindow.setTitleBottomLineVisibility(8);
		contentView = ((PublicToolbarPanel) titledPopupWindow).rootView;
		((View) contentView.findViewById(R.id.phone_public_toolbar_info_title)
				.getParent()).setVisibility(View.GONE);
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
