/*
 * Applies a fixed font size when run: it looks up the font size command in the command registry,
 * stores the size given to the constructor on it, then executes it.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;

final   class ApplyFontSizeRunnable
  implements Runnable
{
  final FontSizeEditorActionListener listener;
  final int size;

  ApplyFontSizeRunnable(FontSizeEditorActionListener fontSizeEditorActionListener, int paramInt)
  {
    this.listener = fontSizeEditorActionListener;
    this.size = paramInt;
  }

  @Override
  public final void run() {
	  
    FontSizeCommand localFontSizeCommand =  (FontSizeCommand)CommandRegistry.get(R.id.ppt_edittoolbar_fontSizeBtn);
    localFontSizeCommand.setFontSize(size);
    localFontSizeCommand.execute();
  }
}
