/*
 * Builds the insert grid lazily on the first getView call and caches it in textImageGrid, so later
 * calls return the same grid. Each item view is also kept in a public field; NoteLabelPanel reads
 * these fields to bind clicks and to hide one item. createItem and createItemView only forward to
 * the superclass.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice_eng.R;

/**
 * Builds a seven-item grid with four columns in portrait.
 */
public final class NoteLabelGrid extends IconTextViewFactory
{
  /**
   * These item fields stay null until getView has run, so callers must call getView before reading
   * them.
   */
  public View firstItemView = null;
  public View secondItemView = null;
  public View thirdItemView = null;
  public View fourthItemView = null;
  public View fifthItemView = null;
  public View seventhItemView = null;
  public View sixthItemView = null;
  /**
   * Null means the grid has not been built yet; getView uses this as its build-once check.
   */
  TextImageGrid textImageGrid = null;

  public NoteLabelGrid(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Pure pass-through to the superclass with no added behaviour.
   */
  @Override
  public final View createItemView(int paramInt1, int paramInt2, IconTextViewFactory.ItemBinder paramItemBinder)
  {
    return super.createItemView(paramInt1, paramInt2, paramItemBinder);
  }

  @Override
  public final View getView() {
    if (this.textImageGrid == null)
    {
      this.textImageGrid = new TextImageGrid(this.mContext);
      // Only the portrait column count is fixed here.
      this.textImageGrid.setPortraitCount(4);

      // The order of addItemView calls sets grid position. The field names follow creation order,
      // not the order of the listeners bound to them.
      this.firstItemView = super.createItem(R.string.ppt_insert_textbox, 2130838571);
      this.secondItemView = super.createItem(R.string.ppt_insert_picture, 2130838649);
      this.thirdItemView = super.createItem(R.string.ppt_insert_shape, 2130838568);
      this.fourthItemView = super.createItem(R.string.ppt_insert_table, 2130838570);
      this.fifthItemView = super.createItem(R.string.ppt_insert_chart, 2130838566);
      this.sixthItemView = super.createItem(R.string.ppt_insert_slide, 2130838569);
      // NoteLabelPanel hides this view while the current slide already has a note, so it is
      // created last.
      this.seventhItemView = super.createItem(R.string.ppt_insert_note, 2130838567);

      this.textImageGrid.addItemView(firstItemView, null);
      this.textImageGrid.addItemView(secondItemView, null);
      this.textImageGrid.addItemView(thirdItemView, null);
      this.textImageGrid.addItemView(fourthItemView, null);
      this.textImageGrid.addItemView(fifthItemView, null);
      this.textImageGrid.addItemView(sixthItemView, null);
      this.textImageGrid.addItemView(seventhItemView, null);

      // The minimum size is taken from the auto counts only after all seven items are added.
      int[] autoCounts = this.textImageGrid.computeAutoCounts();
      this.textImageGrid.setMinSize(autoCounts[0], autoCounts[1]);
      this.textImageGrid.setAutoColumns(true);
    }

    return this.textImageGrid;
  }

  /**
   * Pure pass-through; getView calls the superclass version directly.
   */
  @Override
  public final View createItem(int paramInt1, int paramInt2)
  {
    return super.createItem(paramInt1, paramInt2);
  }
}
