/*
 * Keeps rootView's visibility in step with cell editing and screen orientation. The two event-bus
 * listeners set or clear inEditMode; edit start then applies the current orientation, and edit end
 * restores visibility. Orientation callbacks go through the same updateForOrientation check.
 * hidePending and visibleBeforeEdit carry what a hide saved over to the matching restore.
 * onDestroy unregisters the same listener objects the constructor registered, then drops the view
 * references.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.backboard.BackBoardView;

/**
 * On phones, hides rootView in landscape while a cell is being edited. Its earlier visibility
 * comes back on portrait or when editing ends.
 */
public final class EditModeVisibilityController
  implements ActivityController.OrientationChangeListener, AutoDestroy.Destroyable
{
  View rootView;
  private BackBoardView backBoard;
  /**
   * Set by a hide in updateForOrientation and cleared by restoreVisibility, so each restore
   * answers exactly one hide.
   */
  private boolean hidePending = false;
  private boolean initiallyVisible = true;
  /**
   * Holds whether rootView was VISIBLE when it was hidden; a view that was INVISIBLE comes back as
   * GONE.
   */
  private boolean visibleBeforeEdit = true;
  private boolean backBoardWasShowing = true;
  private SpreadsheetEventBus.EventListener editStartListener = new SpreadsheetEventBus.EventListener()
  {
    @Override
    public final void onEvent(Object[] args)
    {
      // The flag must be set before the check, because updateForOrientation does nothing outside
      // edit mode; reading the current configuration hides the view at once when editing starts in
      // landscape.
      EditModeVisibilityController.this.inEditMode = true;
      EditModeVisibilityController.this.updateForOrientation(EditModeVisibilityController.this.rootView.getContext().getResources().getConfiguration().orientation);
    }
  };
  private SpreadsheetEventBus.EventListener editEndListener = new SpreadsheetEventBus.EventListener()
  {
    @Override
    public final void onEvent(Object[] args)
    {
      // Clearing the flag first stops later orientation changes from hiding the view again.
      EditModeVisibilityController.this.inEditMode = false;
      EditModeVisibilityController.this.restoreVisibility();
    }
  };
  boolean inEditMode = false;
  
  public EditModeVisibilityController(View view, BackBoardView backBoardView)
  {
    rootView = view;
    backBoard = backBoardView;
    SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Edit_mode_start, editStartListener);
    SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Edit_mode_end, editEndListener);
  }
  
  void restoreVisibility()
  {
    // Only acts after a hide, so extra calls leave visibility alone.
    if (hidePending)
    {
      View view = rootView;
      int visibility;
      if (visibleBeforeEdit) {
        visibility = View.VISIBLE;
      } else {
        visibility = View.GONE;
      }
      view.setVisibility(visibility);
      hidePending = false;
    }
  }
  
  public final void didOrientationChanged(int orientation)
  {
    updateForOrientation(orientation);
  }
  
  @Override
  public final void onDestroy()
  {
    SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Edit_mode_start, editStartListener);
    SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Edit_mode_end, editEndListener);
    // The listeners are removed above before these references are cleared.
    rootView = null;
    backBoard = null;
  }
  
  // on phones, hide the view in landscape while editing
  void updateForOrientation(int orientation)
  {
    // Outside edit mode, orientation changes leave the view untouched.
    if ((inEditMode) && (!WindowUtils.isTablet(rootView.getContext()))) {
      // 2 is landscape orientation. Tablets are never hidden.
      if (orientation == 2)
      {
        hidePending = true;
        boolean visible;
        if (rootView.getVisibility() == View.VISIBLE) {
          visible = true;
        } else {
          visible = false;
        }
        visibleBeforeEdit = visible;
        backBoardWasShowing = backBoard.isShowing();
        rootView.setVisibility(View.GONE);
      }
      else
      {
        restoreVisibility();
      }
    }
  }
  
  @Override
  public final void willOrientationChanged(int orientation) {}
}
