/*
 * Connects an editable text host to the Android input method (IME) framework. initialize builds
 * the EditorConfig and the key listener. The first onCreateInputConnection then creates the shared
 * BatchState, fills EditorInfo and returns an EditorInputConnection around this object. Text and
 * selection changes reach the IME through updateImeSelection, which waits while batch edits are
 * nested and then sends either extracted text, once the IME has registered an
 * ExtractedTextRequest, or a plain selection update. Subclasses supply the key listener, the
 * editable syncing and the range hooks that onSelectionChanged drives.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.text.ParcelableSpan;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public abstract class AbstractEditorInput implements EditorHost {
	private static final String TAG = null;
	/**
	 * Shared by every instance and overwritten with the detected type each time an input
	 * connection is created.
	 */
	public static InputMethodType inputMethodType = InputMethodType.InputMethodType_unknown;
	public KeyListener keyListener;
	/**
	 * Copied from the key listener in initialize and sent to the IME as EditorInfo.inputType.
	 */
	public int inputType = 0;
	
	/**
	 * IME settings that onCreateInputConnection copies into EditorInfo; onEditorAction asks
	 * actionHandler before any default action.
	 */
	final class EditorConfig {
		int imeOptions = EditorInfo.IME_NULL;
		EditorActionHandler actionHandler;
		CharSequence actionLabel;
		int imeActionId;
		Bundle extras;
		String privateImeOptions;
		boolean singleLine;
	}
	/**
	 * Created only by onCreateInputConnection, so batch calls, extract requests and IME updates do
	 * nothing before that. batchDepth counts nested beginBatchEdit calls, and partialStart,
	 * partialEnd and partialDelta describe the range that fillExtractedText reports.
	 */
	final class BatchState {
		int batchDepth;
		boolean dirtyFlag;
		boolean textChanged;
		boolean selectionChanged;
		ExtractedTextRequest extractRequest;
		final ExtractedText extractedText = new ExtractedText();
		float[] coordinates = new float[2];
		int partialDelta;
		int partialStart;
		int partialEnd;
	}
	EditorConfig config;
	BatchState batchState;
	
	public interface EditorActionHandler {
		boolean consumeAction();
	}
	
	@Override
	public final KeyListener getKeyListener() {
		return keyListener;
	}

	/**
	 * Must run before onCreateInputConnection or setSingleLine, which read config.
	 * createKeyListener must return non-null here, because its input type is read right after
	 * focusability is set from it.
	 */
	public final void initialize(boolean single) {
		config = new EditorConfig();
		keyListener = createKeyListener();
		updateFocusable();
		inputType = keyListener.getInputType();
	}
	
	public abstract KeyListener createKeyListener();
	
	public abstract void syncEditable();
	
	public abstract int getSelectionOffset();
	
	public abstract boolean canReplaceAll();
	
	public abstract boolean canDeleteBeforeStart();
	
	public abstract boolean canDeleteAfterEnd();
	
	public abstract void replaceRange(int begin, int end);
	
	public void refreshIfNotBatching() {
		if(!isInBatchEdit()) {
			syncEditable();
			updateImeSelection();
		}
	}
	
	/**
	 * False both before BatchState exists and when nesting is zero.
	 */
	public final boolean isInBatchEdit() {
		return batchState != null ? batchState.batchDepth > 0 : false;
	}

	public final void setSingleLine(boolean b) {
		config.singleLine = b;
	}

	@Override
	public final void beginBatchEdit() {
		if(batchState != null) {
			++batchState.batchDepth;
			
			// Only the outermost begin, when depth becomes 1, resets the partial-update state;
			// inner calls only raise the count.
			if(batchState.batchDepth == 1) {
				batchState.partialDelta = 0;
				batchState.dirtyFlag = false;
				
				// A change still pending from before the batch makes the report cover the whole
				// text, from 0 to its length.
				if(batchState.textChanged) {
					// force to work as onExtractedTextRequested
					batchState.partialStart = 0;
					batchState.partialEnd = getEditable().length();
				} else {
					// -1 marks no partial range: fillExtractedText then sends the full text, or
					// updateImeSelection turns it into -2 when no text change is pending.
					batchState.partialStart = -1;
					batchState.partialEnd = -1;
					batchState.textChanged = false;
				}
			}
		}
	}
	
	public void updateFocusable() {
		try {
			// Any exception from the host view is printed and swallowed, and the flags stay as
			// they were.
			if(keyListener != null) {
				getHostView().setFocusable(true);
				getHostView().setClickable(true);
				getHostView().setLongClickable(true);
			} else {
				getHostView().setFocusable(false);
				getHostView().setClickable(false);
				getHostView().setLongClickable(false);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public final boolean isPasswordInput() {
		// True only for text-class input whose variation is email address or email subject, and
		// false with no key listener; onCreateInputConnection adds IME_FLAG_NO_ENTER_ACTION only
		// when this is false.
		return keyListener != null ? ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) && (((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
				|| ((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT)) : false;
	}

	/**
	 * Drops all nesting levels at once, then pushes the pending state to the IME.
	 */
	public final void cancelBatchEdit() {
		if(batchState != null) {
			if(batchState.batchDepth != 0) {
				batchState.batchDepth = 0;
				updateImeSelection();
			}
		}
	}

	public void dispose() {
		keyListener = null;
	}
	
	/**
	 * 非批量编辑时将提取文本或选择范围同步给IME
	 * */
	public void updateImeSelection() {
		if(batchState != null) {
			// Nothing is sent while a batch is open or while the host view or editable is missing;
			// the pending flags are kept for the next call.
			if(batchState.batchDepth == 0 && getHostView() != null && getEditable() != null) {
				boolean extracted = false;
				final int select_start = Selection.getSelectionStart(getEditable());
				final int select_end = Selection.getSelectionEnd(getEditable());
				final InputMethodManager manager = getInputMethodManager();
				
				if(manager != null && manager.isActive(getHostView())) {
					if(batchState.textChanged || batchState.selectionChanged) {
						if(batchState != null) {
							if(batchState.textChanged || batchState.selectionChanged) {
								final boolean textWasChanged = batchState.textChanged;
								// The flags are cleared before sending, so the same change is not
								// reported twice.
								batchState.textChanged = false;
								batchState.selectionChanged = false;
								
								if(batchState.extractRequest != null) {
									final InputMethodManager imm = getInputMethodManager();
									if(imm != null) {
										final BatchState state = batchState;
										
										// -2 tells fillExtractedText to send only the selection,
										// with empty text and a 0..0 partial range.
										if(state.partialStart < 0 && !textWasChanged)
											state.partialStart = -2;
										
										extracted = fillExtractedText(batchState.extractRequest, state.partialStart, state.partialEnd,
												state.partialDelta, state.extractedText);
										
										if(extracted)
											imm.updateExtractedText(getHostView(), batchState.extractRequest.token, batchState.extractedText);
									}
								}
							}
						}
					}
					
					// With no extract request, or when extraction fails, the IME still gets the
					// selection and the composing-span bounds.
					if(!extracted) {
						final int composingTextStart = EditorInputConnection.getComposingSpanStart(getEditable());
						final int composingTextEnd = EditorInputConnection.getComposingSpanEnd(getEditable());
						manager.updateSelection(getHostView(), select_start, select_end, composingTextStart, composingTextEnd);
					}
				}
			}
		}
	}
	
	@Override
	public final void endBatchEdit() {
		if(batchState != null) {
			// Only the outermost end, when depth returns to 0, pushes the update.
			--batchState.batchDepth;
			
			if(batchState.batchDepth == 0)
				updateImeSelection();
		}
	}

	public final InputConnection createInputConnection() {
		return new EditorInputConnection(this);
	}

	public void restartInput() {
		getInputMethodManager().restartInput(getHostView());
	}

	public final EditorActionHandler getActionHandler() {
		return config.actionHandler;
	}

	/**
	 * Returns null unless onCheckIsTextEditor is true. Reads config, so initialize must have run
	 * first.
	 */
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection c = null;
		if(onCheckIsTextEditor()) {
			inputMethodType = InputMethodType.detect(getHostView());
			
			if(batchState == null)
				batchState = new BatchState();
			
			outAttrs.inputType = inputType;
			outAttrs.imeOptions = config.imeOptions;
			outAttrs.privateImeOptions = config.privateImeOptions;
			outAttrs.actionLabel = config.actionLabel;
			outAttrs.actionId = config.imeActionId;
			outAttrs.extras = config.extras;
			
			// Picks a default action only when none is configured: NEXT if a focusable view lies
			// below, otherwise DONE.
			if ((outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_UNSPECIFIED) {
				if (getHostView().focusSearch(View.FOCUS_DOWN) != null) {
					// An action has not been set, but the enter key will move to
					// the next focus, so set the action to that.
					outAttrs.imeOptions |= EditorInfo.IME_ACTION_NEXT;
				} else {
					// An action has not been set, and there is no focus to move
					// to, so let's just supply a "done" action.
					outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
				}
				if (!isPasswordInput()) {
					outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
				}
			}
			// Multi-line text always suppresses the enter action, so Enter is not replaced by the
			// action.
			if ((outAttrs.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_TEXT_FLAG_MULTI_LINE))
					== (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
				outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
			}

			c = createInputConnection();
			// Extract UI and fullscreen are always turned off, and the initial selection is
			// reported as 0..0 whatever the real cursor is.
			outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
			outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_FULLSCREEN;
			outAttrs.initialSelStart = 0;
			outAttrs.initialSelEnd = 0;
			outAttrs.initialCapsMode = c.getCursorCapsMode(inputType);
		}
		return c;
	}

	/**
	 * Fills text from the editable and returns false only when there is no editable. start -2
	 * sends the selection only, a negative start sends the whole text, and any other start sends a
	 * widened partial range.
	 */
	private boolean fillExtractedText(final ExtractedTextRequest req, int start, int end, final int delta,
			final ExtractedText text) {
		boolean target = false;
		final CharSequence content = getEditable();
		
		if (content != null) {
			int contentLength = content.length();
			
			if (start != -2) {
				if (start < 0) {
					text.partialEndOffset = -1;
					text.partialStartOffset = -1;
					start = 0;
					end = contentLength;
				} else {
					// Widens the range to cover every ParcelableSpan that overlaps it, so that
					// spans are not cut in half.
					if (content instanceof Spanned) {
						final Spanned sp = (Spanned) content;
						final Object[] spans = sp.getSpans(start, end, ParcelableSpan.class);
						int ns = spans.length;
						
						while (--ns >= 0) {
							final int spanStart = sp.getSpanStart(spans[ns]);
							start = spanStart < start ? spanStart : start;
							final int spanEnd = sp.getSpanEnd(spans[ns]);
							end = spanEnd > end ? spanEnd : end;
						}
					}
					
					// The partial offsets are recorded before delta is applied; only the end moves
					// by delta, then both ends are clamped into 0..length. For example, 5..8 with
					// a span at 3..10 becomes 3..10, delta 2 makes the end 12, and with length 11
					// the text covers 3..11.
					text.partialStartOffset = start;
					text.partialEndOffset = end;
					end += delta;
					start = start > contentLength ? contentLength : (start < 0 ? 0 : start);
					end = end > contentLength ? contentLength : (end < 0 ? 0 : end);
				}
				
				// Styled text is sent as a subsequence only when the request asks for styles;
				// otherwise a plain String is copied.
				if ((req.flags & InputConnection.GET_TEXT_WITH_STYLES) != 0)
					text.text = content.subSequence(start, end);
				else
					text.text = TextUtils.substring(content, start, end);
			} else {
				text.partialStartOffset = 0;
				text.partialEndOffset = 0;
				text.text = "";
			}
			
			text.flags = 0;
			
			if (MetaKeyKeyListener.getMetaState(getEditable(), 65536) != 0)
				text.flags |= ExtractedText.FLAG_SELECTING;
			
			// Offsets are counted from the start of the whole text, and the selection comes from
			// the editable itself.
			text.startOffset = 0;
			text.selectionStart = Selection.getSelectionStart(content);
			text.selectionEnd = Selection.getSelectionEnd(content);
			target = true;
		}
		
		return target;
	}
	
	public final InputMethodManager getInputMethodManager() {
		return KeyboardUtils.getInputMethodManager(getHostView().getContext());
	}

	@Override
	public boolean isInputEnabled() {
		return true;
	}

	@Override
	public boolean handleCommitText(CharSequence text) {
		return false;
	}

	@Override
	public void onComposingTextFinished(CharSequence text) {
		
	}

	@Override
	public boolean handleComposingText(CharSequence text) {
		return false;
	}

	@Override
	public boolean deleteSurroundingText(int leftChar, int rightChar) {
		return false;
	}

	@Override
	public final void onExtractedTextRequested(ExtractedTextRequest request) {
		if (batchState != null)
			batchState.extractRequest = request;
	}

	@Override
	public CharSequence adjustTextAfterCursor(int textLength, int cursor, CharSequence text) {
		return text;
	}

	@Override
	public CharSequence adjustTextBeforeCursor(int textLength, int cursor, CharSequence text) {
		return text;
	}

	@Override
	public boolean extractText(ExtractedTextRequest request, ExtractedText text) {
		// start -1 takes the full-text path, where delta is not used.
		return fillExtractedText(request, -1, -1, -1, text);
	}

	@Override
	public final void onEditorAction(int actionCode) {
		// A handler that returns true from consumeAction stops the default NEXT and DONE handling.
		if(config == null)
			;
		else {
			if (config.actionHandler != null) {
				getHostView();
				if (config.actionHandler.consumeAction())
					return;
			}
			
			if (actionCode == EditorInfo.IME_ACTION_NEXT) {
				// If an action has not been set, perform default action.
				final View v = getHostView().focusSearch(View.FOCUS_DOWN);
				
				// Throws if the view found below refuses focus.
				if (v != null)
					if (!v.requestFocus(View.FOCUS_DOWN))
						throw new IllegalStateException("focus search returned a view " + "that wasn't able to take focus!");
			} else if (actionCode == EditorInfo.IME_ACTION_DONE) {
				// If an action has not been set, perform default action.
				KeyboardUtils.hideKeyboard(getHostView());
			}
		}
	}
	
	/**
	 * Applies an IME-driven range replacement through replaceRange, offset by getSelectionOffset.
	 * A true result from the matching can* hook blocks it. The method always returns true.
	 */
	@Override
	public boolean onSelectionChanged(int newStartOffset, int newEndOffset, int oldStartOffset, int oldEndOffset) {
		boolean deny = false;
		final int deleteCount = Math.abs(oldEndOffset - oldStartOffset);
		final int contentLength = getEditable().length();
		
		// Three guarded cases. First, the whole content was the old range and the new range
		// shrinks inside it. Second, a caret at 0 whose start moves. Third, a caret at the end
		// whose end moves.
		if(deleteCount != 0 && deleteCount == contentLength
				&& ((newStartOffset >= oldStartOffset && newEndOffset < oldEndOffset)
				|| (newStartOffset > oldStartOffset && newEndOffset <= oldEndOffset)))
			deny = canReplaceAll();
		else if(newStartOffset != oldStartOffset && oldStartOffset == 0 && oldEndOffset == 0)
			deny = canDeleteBeforeStart();
		else if(newEndOffset != oldEndOffset && oldStartOffset == contentLength && oldEndOffset == contentLength)
			deny = canDeleteAfterEnd();
		
		if(deny)
			;
		else {
			// For example, with getSelectionOffset 10 and an old range of 3..7, replaceRange
			// receives 13..17.
			final int adjustedStart = getSelectionOffset() + oldStartOffset;
			final int adjustedEnd = getSelectionOffset() + oldEndOffset;
			
			// For a reversed old range such as 7..3, the ends are passed in ascending order, then
			// the selection anchors are swapped back and the IME is updated.
			if(oldStartOffset > oldEndOffset) {
				replaceRange(adjustedEnd, adjustedStart);
				
				int mLastSelectionStart = Selection.getSelectionStart(getEditable());
				int mLastSelectionEnd = Selection.getSelectionEnd(getEditable());
				Selection.setSelection(getEditable(), mLastSelectionEnd, mLastSelectionStart);
				updateImeSelection();
			} else {
				replaceRange(adjustedStart, adjustedEnd);
			}
		}
		
		return true;
	}
	
	
}
