/*
 * Switches the writer into read mode. It sets readMode, closes the search and zoom bars if they
 * are shown, then toggles full screen.
 */
package jp.velberia.officekdrive.writer;

import android.view.View;

final class ReadModeButtonListener
  implements View.OnClickListener
{
  private Writer writer;

  ReadModeButtonListener(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onClick(View view)
  {
    // readMode is set before toggleFullScreen is called.
    this.writer.readMode = true;
    if (this.writer.isSearchBarShown()) {
      this.writer.hideSearchBar();
    }
    if (this.writer.isZoomBarShown()) {
      this.writer.hideZoomBar();
    }
    this.writer.toggleFullScreen();
  }
}
