/*
 * Holds one list item's drag coordinates, selection flag, an int kind and its image holder.
 * initStrategy and useText each install a fresh SimpleImageHolder and recycle any previous holder
 * first. reset recycles the holder and clears the selection.
 */
package cn.norvavio.moffice.presentation.ui.views;

import unnamed.SlideBitmap;
import unnamed.BitmapImageHolder;
import unnamed.SimpleImageHolder;

/**
 * 记录每个item 的状态信息
 */
public final class ItemState
 {
	/**记录坐标信息*/
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	/**左和上的坐标*/
	private float left;
	private float top;
	/** 标记item的状态*/
	private boolean selected;
    private int kind = 0;
    /**item数据图片引用*/
    private BitmapImageHolder strategy = null;

    final void reset()
    {
      // The recycled holder is kept, so getStrategy keeps returning it until initStrategy or
      // useText replaces it.
      if (this.strategy != null)
        this.strategy.recycle();
      selected = false;
    }
	public final int getKind() {
		return kind;
	}
	public final float getLeft() {
		return left;
	}
	public final float getTop() {
		return top;
	}
	public final float getStartX() {
		return startX;
	}
	public final float getStartY() {
		return startY;
	}
	public final boolean isSelected() {
		return selected;
	}
	public final BitmapImageHolder getStrategy() {
		return strategy;
	}
	public final float getEndX() {
		return endX;
	}
	public final float getEndY() {
		return endY;
	}
	public final void setLeft(float left) {
		this.left = left;
	}
	public final void setTop(float top) {
		this.top = top;
	}
	public final void setStartX(float startX) {
		this.startX = startX;
	}
	public final void setStartY(float startY) {
		this.startY = startY;
	}

	public final void setEndX(float endX) {
		this.endX = endX;
	}
	public final void setEndY(float endY) {
		this.endY = endY;
	}
	 public final void initStrategy(SlideBitmap imageData)
	  {
	    // Any old holder is recycled before it is replaced, so its image is released before the
	    // new data is set.
	    if (this.strategy == null)
	      this.strategy = new SimpleImageHolder();
	    else
	    {
	      this.strategy.recycle();
	      this.strategy = new SimpleImageHolder();
	    }
	    this.strategy.setImage(imageData);
	  }
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	public final void setKind(final int kind) {
		this.kind = kind;
	}
	  public final void useText(String pathID, int pageID)
	  {
	    if (this.strategy != null)
	    {
	      this.strategy.recycle();
	      this.strategy = null;
	    }
	    // Unlike initStrategy, this holder loads its content through loadFile with pathID and
	    // pageID instead of receiving bitmap data.
	    this.strategy = new SimpleImageHolder();

	    this.strategy.loadFile(pathID, pageID);
	  }
}
