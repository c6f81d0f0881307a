/*
 * Handles the end of filtering for the cell input's completion list. On first use it creates the
 * completion popup; then it sizes the popup to at most five rows and places it just above the text
 * cursor. It shares state through CellEditor fields (the popup, its container and list, the cell
 * input and the hint popup). The selection offset and prefix captured when filtering began let it
 * ignore results that arrive after the cursor has moved. A count of zero or less dismisses the
 * popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.widget.Filter;
import android.widget.PopupWindow;
import cn.norvavio.moffice_eng.R;

final class CompletionPopupListener
  implements Filter.FilterListener
{
  final CellEditor editor;
  /**
   * Cursor offset taken when filtering started. If the current selection start no longer matches,
   * the result is stale and the popup is left untouched.
   */
  final int selectionOffset;
  /**
   * Text already typed before the cursor. Its drawn width is subtracted from the cursor x so that
   * list entries line up with where the prefix begins.
   */
  final String prefix;

  CompletionPopupListener(CellEditor editor, int selectionOffset, String prefix)
  {
    this.editor = editor;
    this.selectionOffset = selectionOffset;
    this.prefix = prefix;
  }
  
  @Override
  public final void onFilterComplete(int count)
  {
    if (editor.completionPopup == null)
    {
      // -2 is WRAP_CONTENT for both width and height, and the explicit sizes set below replace it.
      editor.completionPopup = new PopupWindow(editor.completionContainer, -2, -2);
      if (AppState.loaded) {
        editor.completionPopup.setBackgroundDrawable(new BitmapDrawable());
      } else {
        editor.completionPopup.setBackgroundDrawable(editor.mContext.getResources().getDrawable(2130838918));
      }
      editor.completionPopup.setTouchable(true);
      editor.completionPopup.setAnimationStyle(0);
      // Stacking from the bottom with transcript mode 2 (always scroll) keeps the last match
      // beside the input, because the popup opens upward.
      editor.completionList.setStackFromBottom(true);
      editor.completionList.setTranscriptMode(2);
      editor.completionList.setOnItemClickListener(new CompletionItemClickListener(this));
    }
    int listHeight;
    if (count > 0)
    {
      // Selecting the last row and measuring the list first provides the item height that the row
      // math below relies on.
      editor.completionList.setSelection(count - 1);
      editor.completionList.measure(0, 0);
      int itemHeight = editor.completionList.getItemHeight();
      // show at most five rows
      if (count > 5) {
        // For example, with an item height of 40 and a divider of 2, a count of 8 gives 42 * 5 =
        // 210, and a count of 3 gives 126.
        listHeight = (itemHeight + editor.completionList.getDividerHeight()) * 5;
      } else {
        listHeight = (itemHeight + editor.completionList.getDividerHeight()) * count;
      }
      int popupWidth = editor.completionList.getMaxWidth() + 20;
      Layout layout = editor.cellInput.getLayout();
      if ((layout != null) && (selectionOffset == editor.cellInput.getSelectionStart()))
      {
        // When the cursor sits inside a SelectableSpan, no suggestions are shown.
        if (editor.cellInput.getText().getSpans(selectionOffset, selectionOffset, SelectableSpan.class).length != 0)
        {
          editor.dismissCompletionPopup();
          return;
        }
        int[] inputLocation = new int[2];
        editor.cellInput.getLocationOnScreen(inputLocation);
        int[] rootLocation = new int[2];
        editor.contentView.getRootView().getLocationOnScreen(rootLocation);
        // The screen y is replaced with the editor's visible top, which bounds the space above the
        // input.
        rootLocation[1] = editor.getVisibleTop();
        int hintHeight;
        // While the hint popup is showing, it sits above the input and uses up part of that space.
        if ((editor.hintPopup != null) && (editor.hintPopup.isShowing())) {
          hintHeight = editor.hintContent.getMeasuredHeight();
        } else {
          hintHeight = 0;
        }
        int inputTop = inputLocation[1];
        int visibleTop = rootLocation[1];
        TextPaint textPaint = editor.cellInput.getPaint();
        float x;
        if (AppState.loaded) {
          // x runs from the cursor position back past the prefix and the item's image width. The
          // other branch subtracts the two padding offsets instead.
          x = layout.getPrimaryHorizontal(editor.cellInput.getSelectionEnd()) - textPaint.measureText(prefix) - editor.mContext.getResources().getDimensionPixelOffset(R.dimen.et_func_suggestion_itemview_image_width);
        } else {
          x = layout.getPrimaryHorizontal(editor.cellInput.getSelectionEnd()) - textPaint.measureText(prefix) - editor.mContext.getResources().getDimensionPixelOffset(R.dimen.phone_ss_func_suggestion_text_paddingleft) - editor.mContext.getResources().getDimensionPixelOffset(R.dimen.phone_ss_func_suggestion_image_paddingleft);
        }
        // shrink the list to the room above the input; give up if less than one and a half rows fit
        if ((listHeight > inputTop - visibleTop - hintHeight) && (inputTop - visibleTop > 0))
        {
          listHeight = inputTop - visibleTop - hintHeight;
          // For example, with inputTop 300, visibleTop 100 and hint 120, the room is 80, and 80 /
          // 40 = 2.0, so the list becomes 80 tall. With a hint of 150, 50 / 40 = 1.25, so the
          // method returns without showing or moving the popup.
          if ((float) listHeight / itemHeight < 1.5D) {
            return;
          }
        }
        if (!editor.completionPopup.isShowing())
        {
          // The height is the list plus the container's vertical padding. y subtracts that height
          // and the hint height from inputTop, so the popup ends just above the hint or the input.
          editor.completionPopup.setHeight(editor.completionContainer.getPaddingBottom() + listHeight + editor.completionContainer.getPaddingTop());
          // Only when AppState.loaded is false is the width raised to at least half the screen,
          // and only on the first show.
          if ((!AppState.loaded) && (WindowUtils.getScreenWidth(editor.mContext) / 2 > popupWidth)) {
            popupWidth = WindowUtils.getScreenWidth(editor.mContext) / 2;
          }
          editor.completionPopup.setWidth(popupWidth);
          editor.completionPopup.showAtLocation(editor.cellInput, 0, inputLocation[0] + (int)x, inputTop - listHeight - hintHeight - editor.completionContainer.getPaddingBottom() - editor.completionContainer.getPaddingTop());
        }
        else
        {
          // An already visible popup is moved and resized in place, and the half-screen minimum is
          // not applied here.
          editor.completionPopup.update(inputLocation[0] + (int)x, inputTop - listHeight - hintHeight - editor.completionContainer.getPaddingBottom() - editor.completionContainer.getPaddingTop(), popupWidth, editor.completionContainer.getPaddingBottom() + listHeight + editor.completionContainer.getPaddingTop());
        }
      }
    }
    else
    {
      // A count of zero or less removes any visible popup.
      editor.dismissCompletionPopup();
    }
  }
}
