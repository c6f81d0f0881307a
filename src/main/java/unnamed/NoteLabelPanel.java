/*
 * Insert tab that shows a grid of note label actions. createContentView builds the grid once,
 * binds its seven views to the listeners held in NoteLabelItems and sets their state; on every
 * call it then shows or hides the seventh item depending on whether the current slide already has
 * a note, and posts a Show_Note_Label event.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import cn.norvavio.moffice_eng.R;

public final class NoteLabelPanel extends IconTextItem
  implements ActionItem.Callback
{
  private NoteLabelGrid noteLabelGrid;
  private NoteLabelItems noteLabelItems;
  private AppModel appModel;

  public NoteLabelPanel(Context mContext, NoteLabelItems noteLabelItems, AppModel paramAppModel)
  {
    super(mContext);
    this.noteLabelItems = noteLabelItems;
    PanelUpdateCenter.getInstance().register(this);
    this.appModel = paramAppModel;
  }

  @Override
  public final int getTabIndex()
  {
    return R.string.public_insert;
  }

  @Override
  public final View createContentView() {
    if (this.noteLabelGrid == null) {
      this.noteLabelGrid = new NoteLabelGrid(this.mContext);
      this.noteLabelGrid.getView();
      setClickListener(this.noteLabelGrid.firstItemView, this.noteLabelItems.firstItem);
      setClickListener(noteLabelGrid.secondItemView, noteLabelItems.secondItem);
      setClickListener(noteLabelGrid.thirdItemView, noteLabelItems.thirdItem);
      setClickListener(noteLabelGrid.fourthItemView, noteLabelItems.fourthItem);
      setClickListener(noteLabelGrid.fifthItemView, noteLabelItems.fifthItem);
      // The sixth grid view is bound to sixthItem and the seventh view to seventhItem.
      setClickListener(noteLabelGrid.sixthItemView, this.noteLabelItems.sixthItem);
      setClickListener(noteLabelGrid.seventhItemView, this.noteLabelItems.seventhItem);
      update();
    }

    if (this.noteLabelGrid != null) {
      // The current slide is looked up through the app model on each call, so the seventh item
      // follows the slide shown when the tab opens; a slide that has a note hides it.
      int slideIndex = this.appModel.getSlideContext().getSlideState().getCurrentSlide().getIndex();
      boolean hasNote = this.appModel.getSlideState().getNoteManager().hasNote(slideIndex);
      if (hasNote) {
        this.noteLabelGrid.seventhItemView.setVisibility(View.GONE);
      }
      else {
        this.noteLabelGrid.seventhItemView.setVisibility(View.VISIBLE);
      }
    }

    EventBus.getInstance().post(EventBus.Event.Show_Note_Label);
    return this.noteLabelGrid.getView();
  }

  @Override
  public final boolean isLoaded() {
    return this.noteLabelGrid != null;
  }

  @Override
  public final boolean isShowing() {
    boolean b = false;
    if (isLoaded()) {
      View localView = this.noteLabelGrid.getView();
      if (localView != null) {
    	  if(localView.isShown())
    		  b=true;
      }
    }
    return b;
  }

  /**
   * Drops the model, grid and items, so isLoaded is false afterwards.
   */
  @Override
  public final void onDestroy() {
    this.appModel = null;
    this.noteLabelGrid = null;
    this.noteLabelItems = null;
    super.onDestroy();
  }
}
