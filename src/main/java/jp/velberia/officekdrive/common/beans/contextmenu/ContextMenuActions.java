package jp.velberia.officekdrive.common.beans.contextmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A context menu of the editor: a bar of buttons floating just above a point of the editor view
 * (below it when there is no room above). It does not take the focus, so the editor keeps its
 * input.
 */
public class ContextMenuActions extends PopupWindow {

  /** The button listener of a context menu's bar. */
  public interface ButtonClickListener extends ContextMenuPanel.ButtonClickListener {
  }

  private final View owner;

  public ContextMenuActions(View owner, View bar) {
    super(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    this.owner = owner;
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  /** Shows the menu centred on x, its bottom at y; x and y are in the owner view's coordinates. */
  public void showAt(int x, int y) {
    View bar = getContentView();
    bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    int width = bar.getMeasuredWidth();
    int height = bar.getMeasuredHeight();
    int[] location = new int[2];
    owner.getLocationOnScreen(location);
    int screenWidth = owner.getResources().getDisplayMetrics().widthPixels;
    int left = Math.max(0, Math.min(location[0] + x - width / 2, screenWidth - width));
    int top = location[1] + y - height;
    if (top < 0) {
      top = location[1] + y;
    }
    showAtLocation(owner, Gravity.NO_GRAVITY, left, top);
  }
}
