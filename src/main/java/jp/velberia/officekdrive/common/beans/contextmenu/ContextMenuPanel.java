package jp.velberia.officekdrive.common.beans.contextmenu;

import android.view.View;

/** The button bars shown in a context menu. */
public final class ContextMenuPanel {
  private ContextMenuPanel() {
  }

  /** Told which button of a bar was tapped. */
  public interface ButtonClickListener {
    void onButtonClick(View button);
  }
}
