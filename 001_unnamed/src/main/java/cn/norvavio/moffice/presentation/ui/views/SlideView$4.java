package cn.norvavio.moffice.presentation.ui.views;

import unnamed.FloatRect;
import unnamed.LayoutUtils;
import unnamed.SelectionType;

/**
 * 在选中区域上方显示上下文菜单
 */
final class SlideView$4 implements Runnable{
	/**绑定slideView,通过该变量调用slideView*/
	final SlideView slideView;
	final FloatRect bounds;
	/** 构造方法*/
	SlideView$4(SlideView paramSlideView, FloatRect paramFloatRect) 
	{
		slideView = paramSlideView;
		bounds = paramFloatRect;
	}

	public void run()
	{
		// The stored bounds are converted to view coordinates before the menu is placed.
		FloatRect localFloatRect = slideView.selectionController.getCoordinateConverter().toViewRect(bounds);
		int prompMargin = (int) LayoutUtils.dipToPx(12.0f);
		int x_padding = (int)(localFloatRect.getLeft() + localFloatRect.getWidth() / 2.0F);
		// The menu is anchored at the horizontal centre of the selection, 24 dp (twice the 12 dp
		// margin) above its top.
		int y_padding = (int)(localFloatRect.getTop() - prompMargin * 2);

		// A text selection gets the edit menu. Every other selection type gets the picture menu.
		if (slideView.selectionController.getSelectionType() == SelectionType.TEXT)
			ContextMenuManager.getInstance().showEditMenu(slideView.hostContext, slideView, x_padding, y_padding);
		else
			ContextMenuManager.getInstance().showPictureMenu(slideView.hostContext, slideView, x_padding, y_padding);
	}
}
