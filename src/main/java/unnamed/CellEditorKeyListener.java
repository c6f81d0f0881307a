/*
 * Turns key events on the cell editor's text field into editing behaviour and navigation. Key-up
 * events close or unselect on Back and are otherwise mostly consumed. Key-down events are consumed
 * while input is locked; Enter, Tab, arrows and the TV centre key are deferred through
 * editor.awaitIme. Each deferred key gets a nested listener that sends a KeyDispatcher.KeyAction
 * through the shared dispatcher once the IME reports state 0 or 3. Delete next to a SelectableSpan
 * first selects the whole span.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;

final class CellEditorKeyListener
  implements View.OnKeyListener
{
  final CellEditor editor;
  final KeyDispatcher dispatcher;
  
  CellEditorKeyListener(CellEditor editor, KeyDispatcher dispatcher)
  {
    this.editor = editor;
    this.dispatcher = dispatcher;
  }
  
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    int action = event.getAction();
    int selectionStart = editor.editText.getSelectionStart();
    int selectionEnd = editor.editText.getSelectionEnd();
    Editable text = editor.editText.getText();
    boolean handled;
    // Search and Menu are never handled here and return false.
    if ((keyCode != KeyEvent.KEYCODE_SEARCH) && (keyCode != KeyEvent.KEYCODE_MENU))
    {
      if (action == KeyEvent.ACTION_UP)
      {
        // Back only acts when the static backKeyEnabled flag is set and the editor panel is
        // visible; otherwise it falls to the generic key-up rule below.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (CellEditor.backKeyEnabled) && (editor.editorPanel.getVisibility() == View.VISIBLE))
        {
          // Back first clears a selected span, otherwise closes the editor
          if (selectionStart != selectionEnd) {
            // Only the first selected span overlapping the selection is cleared, and the caret
            // collapses to that span's end, so one Back press undoes one span selection.
            for (SelectableSpan span : text.getSpans(selectionStart, selectionEnd, SelectableSpan.class)) {
              if (span.isSelected())
              {
                span.setSelected(false, editor.editText);
                // The static selectedSpan is cleared too, so later code does not treat the span as
                // still selected.
                SelectableSpan.selectedSpan = null;
                Selection.setSelection(text, text.getSpanEnd(span), text.getSpanEnd(span));
                editor.editText.setCursorVisible(true);
                ScrollManager.getInstance().refresh();
                return true;
              }
            }
          }
          editor.closeEditor();
          handled = true;
        }
        else
        {
          // Key-up events are consumed unless editor.shouldPassKey accepts them; keycodes 59 and
          // 60 (the Android left and right Shift keys) always pass through.
          handled = (keyCode != 59) && (keyCode != 60) ? !editor.shouldPassKey(event) : false;
        }
      }
      else if (editor.isInputLocked())
      {
        // While input is locked, every key-down other than Search and Menu is swallowed.
        handled = true;
      }
      else if ((FeatureChecker.isTv()) && (!FeatureChecker.isReadOnly()) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
      {
        editor.awaitIme(new CenterKeyCommitListener(this));
        handled = true;
      }
      else if (((keyCode != KeyEvent.KEYCODE_ENTER) && (keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER)) || ((event.getFlags() & 0x10000) != 0))
      {
        // Reached for any key that is not Enter, and also for Enter when flag 0x10000 is set,
        // which then gets the default handling below.
        if (keyCode == KeyEvent.KEYCODE_TAB)
        {
          editor.awaitIme(new TabCommitListener(this, event));
          handled = true;
        }
        else if ((editor.handleArrowKeys) && (editor.isArrowKey(keyCode)))
        {
          editor.awaitImeForArrow(new ArrowCommitListener(this, keyCode));
          handled = true;
        }
        else
        {
          // setDeleting is set on key-down before the span check.
          if ((keyCode == KeyEvent.KEYCODE_DEL) && (action == KeyEvent.ACTION_DOWN))
          {
            editor.setDeleting(true);
            // Deleting right after a span selects the whole span first
            if (selectionStart == selectionEnd) {
              // With a collapsed caret, a span whose end equals the caret is selected whole and
              // the caret hidden; a second Delete then has a non-empty selection, skips this
              // block, and the field deletes the whole span.
              for (SelectableSpan span : text.getSpans(selectionStart, selectionEnd, SelectableSpan.class)) {
                if (text.getSpanEnd(span) == selectionEnd)
                {
                  span.updateSelection(true, editor.editText, true);
                  Selection.setSelection(text, text.getSpanStart(span), text.getSpanEnd(span));
                  editor.editText.setCursorVisible(false);
                  ScrollManager.getInstance().refresh();
                  return true;
                }
              }
            }
          }
          // Returning false lets the EditText apply the key itself.
          editor.editText.setCursorVisible(true);
          handled = false;
        }
      }
      else
      {
        // Plain Enter is deferred until the IME reports back; the key is consumed now.
        editor.awaitIme(new EnterCommitListener(this, event));
        handled = true;
      }
    }
    else
    {
      handled = false;
    }
    return handled;
  }

  /**
   * Commits an edit started by the TV D-pad centre key; unlike the Enter and Tab listeners it does
   * not call setKeyHandled.
   */
  static final class CenterKeyCommitListener
    implements ImeActionSource.ImeActionListener
  {
    final CellEditorKeyListener parent;
  
    CenterKeyCommitListener(CellEditorKeyListener parent)
    {
      this.parent = parent;
    }
  
    @Override
    public final void onImeResult(int state)
    {
      if ((state == 0) || (state == 3))
      {
        parent.dispatcher.dispatch(KeyDispatcher.KeyAction.ENTER);
        parent.editor.finishEdit(null);
      }
    }
  }

  static final class EnterCommitListener
    implements ImeActionSource.ImeActionListener
  {
    final CellEditorKeyListener parent;
    final KeyEvent event;
  
    EnterCommitListener(CellEditorKeyListener parent, KeyEvent event)
    {
      this.parent = parent;
      this.event = event;
    }
  
    @Override
    public final void onImeResult(int state)
    {
      if ((state == 0) || (state == 3))
      {
        // Shift held on the original event turns the action into SENTER instead of ENTER; the same
        // rule picks STAB or TAB below.
        parent.dispatcher.dispatch(parent.editor.isShiftEvent(event) ? KeyDispatcher.KeyAction.SENTER : KeyDispatcher.KeyAction.ENTER);
        parent.editor.setKeyHandled(true);
        parent.editor.finishEdit(null);
      }
    }
  }

  static final class TabCommitListener
    implements ImeActionSource.ImeActionListener
  {
    final CellEditorKeyListener parent;
    final KeyEvent event;
  
    TabCommitListener(CellEditorKeyListener parent, KeyEvent event)
    {
      this.parent = parent;
      this.event = event;
    }
  
    @Override
    public final void onImeResult(int state)
    {
      if ((state == 0) || (state == 3))
      {
        parent.dispatcher.dispatch(parent.editor.isShiftEvent(event) ? KeyDispatcher.KeyAction.STAB : KeyDispatcher.KeyAction.TAB);
        parent.editor.setKeyHandled(true);
        parent.editor.finishEdit(null);
      }
    }
  }

  static final class ArrowCommitListener
    implements ImeActionSource.ImeActionListener
  {
    final CellEditorKeyListener parent;
    final int keyCode;
  
    ArrowCommitListener(CellEditorKeyListener parent, int keyCode)
    {
      this.parent = parent;
      this.keyCode = keyCode;
    }
  
    @Override
    public final void onImeResult(int state)
    {
      if ((state == 0) || (state == 3)) {
        // Keycodes 19 to 22 are the Android D-pad up, down, left and right codes; any other code
        // dispatches nothing.
        switch (keyCode)
        {
        case 19: 
          parent.dispatcher.dispatch(KeyDispatcher.KeyAction.UP);
          break;
        case 20: 
          parent.dispatcher.dispatch(KeyDispatcher.KeyAction.DOWN);
          break;
        case 21: 
          parent.dispatcher.dispatch(KeyDispatcher.KeyAction.LEFT);
          break;
        case 22: 
          parent.dispatcher.dispatch(KeyDispatcher.KeyAction.RIGHT);
          break;
        default: 
          break;
        }
      }
    }
  }
}
