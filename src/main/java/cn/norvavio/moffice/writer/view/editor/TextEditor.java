package cn.norvavio.moffice.writer.view.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.PopupWindow;
import android.widget.Toast;

import jp.velberia.officekdrive.writer.view.TitleBar;

import cn.norvavio.moffice.common.beans.SaveProgress;
import cn.norvavio.moffice.presentation.ui.views.PasswordDialogs;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.WriterFrame;
import cn.norvavio.moffice_eng.R;

import unnamed.ActiveWriterHolder;
import unnamed.Anchor;
import unnamed.CaretController;
import unnamed.CaretLayout;
import unnamed.PendingCaretScroller;
import unnamed.AutoZoomHelper;
import unnamed.PinchZoomHandler;
import unnamed.ScaleGesture;
import unnamed.ColorMode;
import unnamed.CommandDispatcher;
import unnamed.CompositeCommand;
import unnamed.DocumentObserver;
import unnamed.Story;
import unnamed.ElementChange;
import unnamed.PagePoint;
import unnamed.ParagraphIndents;
import unnamed.ParagraphSession;
import unnamed.ProgressListener;
import unnamed.SectionRange;
import unnamed.SectionTable;
import unnamed.ReadingPositionStore;
import unnamed.TextDocument;
import unnamed.TextLayout;
import unnamed.MobileLayout;
import unnamed.ToolbarBase;
import unnamed.UndoManager;

/**
 * The writer's editing surface. It holds its TextDocument, loads it off the main thread and tells
 * the writer's handler how the load goes (3 progress, 2 loaded, 4 error, 7 unsupported format, 0
 * each time a layout is done), lays out and draws the body's paragraphs through a TextLayout,
 * scrolls, zooms with a pinch, and keeps the caret and selection: a tap places the caret and a
 * long press selects a word and offers to copy it.
 */
public class TextEditor extends View implements WriterFrame.FrameListener {

	/** The scroll bars: refresh shows them at the current position. */
	public final class ScrollBar {
		public void refresh() {
			awakenScrollBars();
		}
	}

	/** With page mode on, the view keeps to its width and does not scroll sideways. */
	public final class ScrollController {
		private boolean pageMode;

		public void setPageMode(boolean pageMode) {
			this.pageMode = pageMode;
			scrollTo(getScrollX(), getScrollY());
		}

		public boolean isPageMode() {
			return pageMode;
		}
	}

	/** A page turn in read mode: the animated scroll by part of a screen. */
	public final class PageTurner {
		private boolean pageChanging;

		public boolean isTurning() {
			return !scroller.isFinished();
		}

		public void stopTurning() {
			scroller.forceFinished(true);
		}

		/** Marks the next scroll as a page turn, which scrolls smoothly. */
		public void setPageChanging(boolean pageChanging) {
			this.pageChanging = pageChanging;
		}

		public boolean isPageChanging() {
			return pageChanging;
		}
	}

	/** The selection's handles: the popup that acts on a selection. */
	public final class SelectionHandler {
		public void setHandlesVisible(boolean visible) {
			if (!visible) {
				dismissPopups();
			} else if (selectionPopup == null) {
				showSelectionPopup(getWidth() / 2, getHeight() / 2);
			}
		}
	}

	/** The editor's input: while busy (a load or a long edit runs), touches are ignored. */
	public static final class InputState {
		public boolean busy;
	}

	/** Typing into the document: a session runs from startInput until it ends. */
	public final class EditActions {
		public void endEditSession() {
			dismissPopups();
			stopInput();
		}

		/** Leaves the selected shapes and ends the session, keeping what was typed. */
		public void commitEdit() {
			if (selection.getShapeContext().isActive()) {
				selection.getShapeContext().deactivate();
			}
			endEditSession();
		}
	}

	/** The document's undo history as the edit commands drive it. */
	public final class UndoRecorder {
		/** While recording is off, edits leave no undo step. */
		public void setRecording(boolean recording) {
			if (document != null) {
				document.getOwner().setEnabled(recording);
			}
		}

		/** Commits the edit still open as one undo step, and shows the document as it now stands. */
		public void finishChange() {
			if (document == null) {
				return;
			}
			UndoManager owner = document.getOwner();
			// Once per open level: a manager that records nothing leaves its level as it is.
			for (int level = owner.getLevel(); level > 0; level--) {
				owner.endTransaction("");
			}
			textLayout.reload();
			invalidate();
		}

		public void recordChange() {
			finishChange();
		}
	}

	/** The caret's place in the body, and the body's sections. */
	public final class Position {
		public final int index = textLayout.getCursorPosition();

		/** The number of the section of the body that holds position. */
		public int getSectionOf(int position) {
			if (document == null || document.getBody() == null) {
				return 0;
			}
			SectionTable sections = document.getBody().getSectionTable();
			int section = 0;
			while (section + 1 < sections.size() && sections.get(section + 1).start <= position) {
				section++;
			}
			return section;
		}
	}

	/** A screen capture for sharing: while it runs, the editor takes no touches and no typing. */
	public final class CaptureController {
		public void start() {
			capturing = true;
			dismissPopups();
			stopInput();
		}

		public void stop() {
			capturing = false;
			invalidate();
		}
	}

	/** Share mode is the writer's shell mode 8, which the share panel sets. */
	public final class ShareModeController {
		public void exit() {
			captureController.stop();
			if (getContext() instanceof Writer) {
				((Writer) getContext()).getViewState().setMode(8, false);
			}
		}
	}

	/** Whether the text's revision marks show. */
	public final class RevisionController {
		public void showRevisions() {
			setRevisionsShown(true);
		}

		public void hideRevisions() {
			setRevisionsShown(false);
		}

		private void setRevisionsShown(boolean shown) {
			if (revisionsShown != shown) {
				revisionsShown = shown;
				relayout();
			}
		}
	}

	/** While suspended, the editor drops the touches of the gesture under way; the next touch-down resumes it. */
	public final class InputHandler {
		public void setSuspended(boolean suspended) {
			inputSuspended = suspended;
		}
	}

	/** Whether the editor shows the document for reading only. */
	public final class ModeState {
		public boolean isReadMode() {
			return readMode;
		}
	}

	/** Set when the writer's toolbars were shown or hidden; the next size change keeps the caret in view. */
	public boolean toolbarChanged;

	private final TextLayout textLayout;
	private final ViewSettings viewSettings = new ViewSettings(this);
	private final ScrollBar scrollBar = new ScrollBar();
	private final ScrollController scrollController = new ScrollController();
	private final PageTurner pageTurner = new PageTurner();
	private final ModeState modeState = new ModeState();
	private final SelectionHandler selectionHandler = new SelectionHandler();
	private final ParagraphSession selection = new ParagraphSession(this);
	private final ActiveWriterHolder activeWriter = new ActiveWriterHolder(this);
	private CaretController caretController;
	private final PinchZoomHandler pinchZoomHandler = new PinchZoomHandler(this);
	private AutoZoomHelper autoZoomHelper;
	/** A scroll to take once the editor has laid out at a new zoom. */
	private int[] requestedScroll;
	/** A pinch has just ended: the fingers lifting are no tap. */
	private boolean scaleEnded;
	private final ParagraphIndents paragraphIndents = new ParagraphIndents(this);
	private final OverScroller scroller;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final Paint caretPaint = new Paint();
	private final Handler editorHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 16 asks for the body to be read and laid out again, and goes to the top of the page
			// of the reading position last loaded (a page number, from 1).
			if (msg.what == 16 && document != null) {
				textLayout.notifyDataSetChanged();
				int page = ReadingPositionStore.getInstance().getPageIndex();
				if (page > 0) {
					scrollTo(getScrollX(), textLayout.getPageTop(page - 1));
				}
			}
		}
	};
	private TextDocument document;
	private Handler writerHandler;
	private SaveProgress progress;
	private Thread loadThread;
	private TitleBar titleBar;
	private View dividerView;
	private View balloonView;
	private View spellCheckView;
	private View borderRulerView;
	private ToolbarBase readToolbar;
	private PopupWindow selectionPopup;
	private ColorMode colorMode = ColorMode.DEFAULT;
	private float preferredScale;
	private float scrollFraction = -1f;
	private boolean firstPageVisible;
	private boolean documentLoaded;
	private final InputState inputState = new InputState();
	private final EditActions editActions = new EditActions();
	private final UndoRecorder undoRecorder = new UndoRecorder();
	private final CaptureController captureController = new CaptureController();
	private final ShareModeController shareModeController = new ShareModeController();
	private final RevisionController revisionController = new RevisionController();
	private boolean capturing;
	private boolean inputSuspended;
	private final InputHandler inputHandler = new InputHandler();
	private boolean revisionsShown = true;
	private boolean loading;
	private boolean inputActive;
	private boolean readMode;
	private boolean released;
	private boolean restartNeeded;
	private boolean printMode;

	public TextEditor(Context context) {
		this(context, null);
	}

	public TextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		textLayout = new TextLayout(context.getResources().getDisplayMetrics());
		scroller = new OverScroller(context);
		textLayout.setChangeListener(new Runnable() {
			@Override
			public void run() {
				relayout();
			}
		});
		caretPaint.setColor(Color.BLUE);
		caretPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollBy((int) dx, (int) dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				scroller.fling(getScrollX(), getScrollY(), (int) -vx, (int) -vy, 0, maxScrollX(), 0, maxScrollY());
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (scaleEnded) {
					return false;
				}
				dismissPopups();
				int position = textLayout.getPositionAt(e.getX() + getScrollX(), e.getY() + getScrollY());
				textLayout.select(document.getBody(), position, position);
				// A tap in text that may be edited brings the keyboard back, so typing goes there.
				if (!readMode && document.isEditable()) {
					startInput();
				}
				invalidate();
				if (getContext() instanceof Writer) {
					((Writer) getContext()).refreshShell();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = textLayout.getPositionAt(e.getX() + getScrollX(), e.getY() + getScrollY());
				selectWordAt(position);
				// The toolbar follows the selection, as after a tap: Copy takes the word.
				if (getContext() instanceof Writer) {
					((Writer) getContext()).refreshShell();
				}
				showSelectionPopup((int) e.getX(), (int) e.getY());
			}
		});
		// A pinch zooms through the pinch zoom handler, between half and two and a half times.
		pinchZoomHandler.minScale = 0.5f;
		scaleDetector = new ScaleGestureDetector(context, new ScaleGesture(pinchZoomHandler));
	}

	/**
	 * Opens the document at path (the file itself, its auto-save copy when recovered, or for a new
	 * document the copy of its template, named as that copy). Loading runs on its own thread.
	 */
	public void openDocument(String name, String newFilePath, final String path, boolean isNew, String templateType,
			TextDocument.EditListener listener, boolean recovered) {
		cancelPendingTasks();
		if (document != null) {
			document.dispose();
		}
		final TextDocument doc = new TextDocument();
		document = doc;
		documentLoaded = false;
		doc.setEditListener(listener);
		doc.getDocumentListeners().add(new DocumentObserver() {
			/** The body's queue of changes is taken here after each edit, so that it holds only what an undo or redo changes. */
			@Override
			public void onEdit(CompositeCommand transaction, String stage) {
				if (doc.getBody() != null) {
					doc.getBody().getChangeQueue().clear();
				}
			}

			/** An undo or redo that takes text out or puts it back puts the caret where that text was. */
			@Override
			public void onHistory(CompositeCommand transaction, String stage) {
				java.util.ArrayList<ElementChange> changes = doc.getBody() == null ? new java.util.ArrayList<ElementChange>() : doc.getBody().getChangeQueue();
				if (!changes.isEmpty() && doc.getBody().getLength() != textLayout.getTextLength()) {
					int caret = changes.get(changes.size() - 1).range.getEnd();
					textLayout.reload();
					textLayout.select(doc.getBody(), caret, caret);
					ensureCursorVisible();
				}
				changes.clear();
			}

			@Override
			public void onHostFeatures(SectionRange range) {
			}
		});
		loading = true;
		inputState.busy = true;
		load(doc, name, path, null);
	}

	/**
	 * Loads doc on its own thread. A protected document asks the writer for its password, and
	 * loads again with what was typed.
	 */
	private void load(final TextDocument doc, final String name, final String path, String password) {
		doc.openNamed(name, path, password, false);
		loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int error;
				try {
					error = doc.open(new LoadProgress(), null);
				} catch (Exception e) {
					error = -1;
				}
				final int result = error;
				editorHandler.post(new Runnable() {
					@Override
					public void run() {
						if (document != doc) {
							return;
						}
						if (result == 0) {
							onLoaded(doc);
						} else if ((result == 6 || result == 7) && getContext() instanceof Writer) {
							// 6: no password was given, 7: a wrong one.
							if (result == 7) {
								Toast.makeText(getContext(), R.string.public_error_password, Toast.LENGTH_SHORT).show();
							}
							final Writer writer = (Writer) getContext();
							PasswordDialogs.createPasswordPrompt(writer, new PasswordDialogs.FilePasswordCallback() {
								@Override
								public void onCancel() {
									writer.finish();
								}

								@Override
								public void onDialogClosed(boolean closed) {
								}

								// The load itself tries the password: a wrong one comes back here.
								@Override
								public boolean checkPassword(String password) {
									return true;
								}

								@Override
								public boolean isEncrypted() {
									return false;
								}

								@Override
								public void onPasswordEntered(String password) {
									load(doc, name, path, password);
								}

								@Override
								public String getFilePath() {
									return path;
								}
							}).show();
						} else {
							// 2 is the model's format error: the file is of no type it reads.
							sendToWriter(result == 2 ? 7 : 4, null);
						}
					}
				});
			}
		}, "writer-load");
		loadThread.start();
	}

	/** Hears the model's load and passes its progress on to the writer. */
	private final class LoadProgress implements ProgressListener {
		@Override
		public void onStart() {
			sendToWriter(3, Float.valueOf(0f));
		}

		@Override
		public void onComplete() {
			sendToWriter(3, Float.valueOf(1f));
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onError(int error) {
		}

		@Override
		public void setTotal(int total) {
		}

		@Override
		public void cellProcessed() {
		}

		@Override
		public void onProgress(long bytes) {
		}
	}

	private void onLoaded(TextDocument doc) {
		textLayout.setDocument(doc);
		documentLoaded = true;
		textLayout.select(doc.getBody(), 0, 0);
		CommandDispatcher.register(null, 327686, activeWriter);
		if (preferredScale > 0f) {
			viewSettings.setZoomScale(preferredScale);
		}
		sendToWriter(2, null);
		relayout();
	}

	private void sendToWriter(int what, Object obj) {
		if (writerHandler != null) {
			writerHandler.sendMessage(writerHandler.obtainMessage(what, obj));
		}
	}

	/** Lays the document out again for the current size, mode and zoom, keeping the scroll place. */
	public final void relayout() {
		if (!documentLoaded || getWidth() == 0) {
			return;
		}
		int oldHeight = Math.max(1, textLayout.getContentHeight());
		float fraction = scrollFraction >= 0f ? scrollFraction : getScrollY() / (float) oldHeight;
		scrollFraction = -1f;
		int width = getWidth();
		if (balloonView != null && balloonView.getVisibility() == View.VISIBLE) {
			width -= balloonView.getWidth();
		}
		textLayout.layout(width, viewSettings.getZoomScale(), viewSettings.getLayoutMode() == 0);
		scrollTo(getScrollX(), (int) (fraction * textLayout.getContentHeight()));
		invalidate();
		// The ruler, the balloons and the spelling pane show the layout beside the text.
		for (View side : new View[] { borderRulerView, balloonView, spellCheckView, dividerView }) {
			if (side != null) {
				side.invalidate();
			}
		}
		sendToWriter(0, null);
		// What waited for a layout goes on now: message 262149, and a scroll the caret scroller holds.
		CommandDispatcher.dispatch(262149, null, null);
		PendingCaretScroller caretScroller = getCaretController().getCaretScroller();
		if (caretScroller.pending != null) {
			caretScroller.markReady();
			caretScroller.performPending();
		}
	}

	/** No layout of the document has been made for the present size yet. */
	public final boolean isLayoutPending() {
		return !documentLoaded || getWidth() == 0;
	}

	private int maxScrollX() {
		return scrollController.isPageMode() ? 0 : Math.max(0, textLayout.getContentWidth() - getWidth());
	}

	private int maxScrollY() {
		return Math.max(0, textLayout.getContentHeight() - getHeight());
	}

	@Override
	public void scrollTo(int x, int y) {
		// View's constructor may scroll before this class's fields are set.
		if (textLayout == null) {
			super.scrollTo(x, y);
			return;
		}
		super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
	}

	@Override
	public void scrollBy(int x, int y) {
		if (pageTurner.isPageChanging()) {
			pageTurner.setPageChanging(false);
			scroller.startScroll(getScrollX(), getScrollY(), x, Math.max(-getScrollY(), Math.min(y, maxScrollY() - getScrollY())));
			postInvalidateOnAnimation();
		} else {
			scrollTo(getScrollX() + x, getScrollY() + y);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		return Math.max(getHeight(), textLayout.getContentHeight());
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return Math.max(getWidth(), textLayout.getContentWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		relayout();
		if (toolbarChanged) {
			toolbarChanged = false;
			// A caret that showed before the toolbar came or went stays in view; a page read away from it stays.
			PagePoint caret = document == null ? null : textLayout.getPointAt(document.getBody(), textLayout.getCursorPosition());
			if (caret != null && caret.getY() >= getScrollY() && caret.getY() <= getScrollY() + oldh) {
				ensureCursorVisible();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(colorMode == ColorMode.NIGHT ? 0xff101010 : 0xffd6d6d6);
		if (!documentLoaded || !firstPageVisible) {
			return;
		}
		int top = getScrollY();
		textLayout.draw(canvas, top, top + getHeight());
		int caret = textLayout.getCursorPosition();
		if (!printMode && isFocused() && textLayout.getSelectionStart() == textLayout.getSelectionEnd()) {
			PagePoint point = textLayout.getPointAt(document.getBody(), caret);
			if (point != null) {
				canvas.drawLine(point.getX(), point.getY(), point.getX(), point.getY() + textLayout.getLineHeightAt(caret), caretPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			inputSuspended = false;
			scaleEnded = false;
		}
		if (inputState.busy || loading || !documentLoaded || capturing || inputSuspended) {
			return true;
		}
		if (titleBar != null) {
			titleBar.handleDrag(event);
		}
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	private void selectWordAt(int position) {
		int length = textLayout.getTextLength();
		String text = textLayout.getText(0, length);
		int start = Math.min(position, length);
		int end = start;
		while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
			start--;
		}
		while (end < length && Character.isLetterOrDigit(text.charAt(end))) {
			end++;
		}
		textLayout.select(document.getBody(), start, end);
		invalidate();
	}

	private void showSelectionPopup(int x, int y) {
		if (textLayout.getSelectionStart() == textLayout.getSelectionEnd() || !(getContext() instanceof Writer)) {
			return;
		}
		dismissPopups();
		// The context menu: each button runs the command the writer keeps under the button's id.
		LinearLayout menu = new LinearLayout(getContext());
		int[] ids = { android.R.id.cut, android.R.id.copy, android.R.id.paste, android.R.id.selectAll };
		int[] words = { android.R.string.cut, android.R.string.copy, android.R.string.paste, android.R.string.selectAll };
		for (int i = 0; i < ids.length; i++) {
			Button button = new Button(getContext());
			button.setId(ids[i]);
			button.setText(words[i]);
			button.setMinWidth(0);
			button.setMinimumWidth(0);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((Writer) getContext()).onEditToolbarBtnClickHandler(view);
				}
			});
			menu.addView(button);
		}
		selectionPopup = new PopupWindow(menu, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] origin = new int[2];
		getLocationInWindow(origin);
		selectionPopup.showAtLocation(this, Gravity.NO_GRAVITY, origin[0] + x, origin[1] + y);
	}

	public void dismissPopups() {
		if (selectionPopup != null) {
			selectionPopup.dismiss();
			selectionPopup = null;
		}
	}

	public final TextDocument getDocument() {
		return document;
	}

	public final TextLayout getTextLayout() {
		return textLayout;
	}

	/** The selection as the writer's commands read it. */
	public final ParagraphSession getSelection() {
		return selection;
	}

	public final EditActions getEditActions() {
		return editActions;
	}

	public final UndoRecorder getUndoManager() {
		return undoRecorder;
	}

	public final InputHandler getInputHandler() {
		return inputHandler;
	}

	public final CaptureController getCaptureController() {
		return captureController;
	}

	public final ShareModeController getShareModeController() {
		return shareModeController;
	}

	public final RevisionController getRevisionController() {
		return revisionController;
	}

	public final Position getPosition() {
		return new Position();
	}

	/** The layout also maps document positions to view points. */
	public final TextLayout getRenderer() {
		return textLayout;
	}

	/** The reflowed reading layout's settings, over the same text layout. */
	public final MobileLayout getReadLayout() {
		return new MobileLayout(textLayout);
	}

	public final ViewSettings getViewSettings() {
		return viewSettings;
	}

	public final ScrollBar getScrollBar() {
		return scrollBar;
	}

	public final ScrollController getScrollController() {
		return scrollController;
	}

	public final PageTurner getPageTurner() {
		return pageTurner;
	}

	public final SelectionHandler getSelectionHandler() {
		return selectionHandler;
	}

	public final ModeState getModeState() {
		return modeState;
	}

	public final View getContentView() {
		return this;
	}

	public void initLayoutMode(int layoutMode) {
		viewSettings.setLayoutMode(layoutMode);
		scrollController.setPageMode(layoutMode == 1);
	}

	public void setNewZoomScale(float scale) {
		float zoom = Math.max(0.5f, Math.min(scale, 3f));
		if (zoom != viewSettings.getZoomScale()) {
			viewSettings.setZoomScale(zoom);
			relayout();
		}
	}

	/** The zoom that the next loaded document opens at; 0 or less keeps the default. */
	public void setPreferredScale(float scale) {
		preferredScale = scale;
	}

	public void updateScrollState() {
		scrollTo(getScrollX(), getScrollY());
		awakenScrollBars();
	}

	public void ensureCursorVisible() {
		scrollToPosition(textLayout.getCurrentPage(), textLayout.getCursorPosition(), false);
	}

	/**
	 * Scrolls so that position shows, a third of the way down the view unless its line already
	 * shows, and in the middle across unless it already shows across.
	 */
	public void scrollToPosition(int page, int position, boolean animate) {
		if (document == null) {
			return;
		}
		PagePoint point = textLayout.getPointAt(document.getBody(), position);
		if (point == null) {
			return;
		}
		int line = textLayout.getLineHeightAt(position);
		int x = point.getX() >= getScrollX() && point.getX() <= getScrollX() + getWidth() ? getScrollX() : (int) point.getX() - getWidth() / 2;
		if (x == getScrollX() && point.getY() >= getScrollY() && point.getY() + line <= getScrollY() + getHeight()) {
			return;
		}
		int y = point.getY() >= getScrollY() && point.getY() + line <= getScrollY() + getHeight() ? getScrollY() : (int) point.getY() - getHeight() / 3;
		if (animate) {
			scroller.startScroll(getScrollX(), getScrollY(), Math.max(0, Math.min(x, maxScrollX())) - getScrollX(),
					Math.max(0, Math.min(y, maxScrollY())) - getScrollY());
			postInvalidateOnAnimation();
		} else {
			scrollTo(x, y);
		}
	}

	/** Whether the editor's animated scroll has come to rest, as it stands when asked. */
	public static final class ScrollState {
		public final boolean finished;

		ScrollState(boolean finished) {
			this.finished = finished;
		}
	}

	public final ScrollState getScrollState() {
		return new ScrollState(scroller.isFinished());
	}

	/** After a switch between reading and editing moved the text by dy pixels, the view follows it. */
	public void setModeSwitchScrollYPlus(int dy) {
		scrollTo(getScrollX(), getScrollY() + dy);
	}

	/** A picture of the view as it shows now. */
	public Bitmap createSnapshot() {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-getScrollX(), -getScrollY());
		draw(canvas);
		return bitmap;
	}

	/** A picture of the first page's top, width by height pixels. */
	public Bitmap createThumbnail(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		if (document != null && textLayout.getContentWidth() > 0) {
			float scale = width / (float) textLayout.getContentWidth();
			canvas.scale(scale, scale);
			textLayout.draw(canvas, 0, (int) (height / scale));
		}
		return bitmap;
	}

	public void setColorMode(ColorMode mode) {
		colorMode = mode;
		textLayout.setColorMode(mode);
		invalidate();
	}

	public final ColorMode getColorMode() {
		return colorMode;
	}

	public void setHandlerOfWriter(Handler handler) {
		writerHandler = handler;
	}

	/** The writer's save progress; the callers show no use of it here beyond keeping it. */
	public void setProgressData(SaveProgress progress) {
		this.progress = progress;
	}

	public void setDividerView(View divider) {
		dividerView = divider;
	}

	public void attachBalloonView(View balloon) {
		balloonView = balloon;
	}

	public void attachSpellCheckView(View spellCheck) {
		spellCheckView = spellCheck;
	}

	public void setBorderRulerView(View ruler) {
		borderRulerView = ruler;
	}

	public void setTitleBar(TitleBar bar) {
		titleBar = bar;
	}

	public final TitleBar getTitleBar() {
		return titleBar;
	}

	public void setShowTitleBar(boolean show) {
		if (titleBar != null) {
			titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void setReadToolbar(ToolbarBase toolbar) {
		readToolbar = toolbar;
	}

	public final ToolbarBase getReadToolbar() {
		return readToolbar;
	}

	public InputState getInputState() {
		return inputState;
	}

	public ParagraphIndents getParagraphIndents() {
		return paragraphIndents;
	}

	/** The selection as it stands to the body's tables. */
	public ParagraphSession getTableSelection() {
		return selection;
	}

	/** While printing, the editor shows the pages without the caret or the selection's popup. */
	public void setPrintMode(boolean printMode) {
		this.printMode = printMode;
		if (printMode) {
			dismissPopups();
		}
		invalidate();
	}

	public final boolean isPrintMode() {
		return printMode;
	}

	public void setReadMode(boolean readMode) {
		this.readMode = readMode;
	}

	public final boolean isReadMode() {
		return readMode;
	}

	public void setFirstPageVisible(boolean visible) {
		firstPageVisible = visible;
		invalidate();
	}

	/** While busy, touches are ignored. */
	public void setBusy(boolean busy) {
		inputState.busy = busy;
	}

	public void setIsLoading(boolean loading) {
		this.loading = loading;
	}

	public void onLoadFinished() {
		loading = false;
		inputState.busy = false;
		relayout();
	}

	/** Takes the focus and shows the soft keyboard. */
	public void startInput() {
		inputActive = true;
		InputMethodManager input = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard starts afresh at the caret: a word it was composing elsewhere is left as it stands.
		input.restartInput(this);
		input.showSoftInput(this, 0);
		invalidate();
	}

	public void stopInput() {
		inputActive = false;
		hideSoftInput();
		invalidate();
	}

	/** Puts the keyboard away for a moment; input goes on when the editor is touched or started again. */
	public void suspendInput() {
		hideSoftInput();
	}

	public void hideSoftInput() {
		InputMethodManager input = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public final boolean isInputActive() {
		return inputActive;
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	/** The keyboard types into the body: committed text replaces the selection, and a delete takes the text around it. */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
		return new BaseInputConnection(this, false) {
			/** The word the keyboard is composing stands in the body from here, or -1. */
			private int composingStart = -1;
			private int composingLength;

			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				// The body ends its paragraphs with \r.
				return replaceComposing(text.toString().replace('\n', '\r'), false);
			}

			/** The word shows while it is composed; the committed text takes its place. */
			@Override
			public boolean setComposingText(CharSequence text, int newCursorPosition) {
				return replaceComposing(text.toString(), true);
			}

			@Override
			public boolean finishComposingText() {
				composingStart = -1;
				return true;
			}

			private boolean replaceComposing(String text, boolean composing) {
				if (composingStart >= 0) {
					textLayout.select(document.getBody(), composingStart, composingStart + composingLength);
				}
				int start = textLayout.getSelectionStart();
				boolean replaced = replaceSelection(0, 0, text);
				composingStart = composing && replaced ? start : -1;
				composingLength = text.length();
				return replaced;
			}

			@Override
			public boolean deleteSurroundingText(int beforeLength, int afterLength) {
				return replaceSelection(beforeLength, afterLength, "");
			}
		};
	}

	/** Keys type too, as the keyboard sends some of them: Enter ends the paragraph, Delete takes the selection or the character before the caret. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			return replaceSelection(textLayout.getSelectionStart() == textLayout.getSelectionEnd() ? 1 : 0, 0, "") || super.onKeyDown(keyCode, event);
		}
		int character = keyCode == KeyEvent.KEYCODE_ENTER ? '\r' : event.getUnicodeChar();
		return character != 0 && replaceSelection(0, 0, String.valueOf((char) character)) || super.onKeyDown(keyCode, event);
	}

	/** Replaces the selection, widened by before and after, with text as one undoable step, and puts the caret after it. */
	private boolean replaceSelection(int before, int after, String text) {
		if (!documentLoaded || readMode || !document.isEditable()) {
			return false;
		}
		Story body = document.getBody();
		int start = Math.max(0, Math.min(textLayout.getSelectionStart(), body.getLength()) - before);
		int end = Math.min(body.getLength(), Math.max(textLayout.getSelectionEnd(), start) + after);
		// A table keeps its cells and rows: a delete stops at a cell's or a row's mark, and Enter
		// in a cell breaks its line (as the file's cell paragraphs are read).
		String all = body.getText();
		if (before == 1 && end == start + 1 && (all.charAt(start) == 7 || all.charAt(start) == '\r' && start > 0 && all.charAt(start - 1) == 7)) {
			return true;
		}
		if (isInCell(all, start)) {
			text = text.replace('\r', '\u000b');
		}
		document.beginEdit(false);
		try {
			body.replace(start, deleteAcrossTable(body, start, end), text);
		} finally {
			document.endEdit("typing", false);
		}
		textLayout.reload();
		textLayout.select(body, start + text.length(), start + text.length());
		ensureCursorVisible();
		invalidate();
		return true;
	}

	/**
	 * A stretch start..end that crosses a table's edge, or holds a cell's mark, loses its text alone
	 * (its paragraph, cell and row marks stay, so no paragraph merges into a row): returns start once
	 * that is done; any other stretch is left for the caller to delete, and its end returned.
	 */
	public static int deleteAcrossTable(Story body, int start, int end) {
		String all = body.getText();
		if (all.lastIndexOf(7, end - 1) < start && isInCell(all, start) == isInCell(all, end)) {
			return end;
		}
		for (int i = end; i > start; i--) {
			int from = i;
			while (from > start && all.charAt(from - 1) != 7 && all.charAt(from - 1) != '\r') {
				from--;
			}
			if (from < i) {
				body.delete(from, i);
			}
			i = from;
		}
		return start;
	}

	/** Whether position in the body stands in a table cell: a cell mark comes before the next paragraph mark. */
	public static boolean isInCell(String body, int position) {
		int cellEnd = body.indexOf(7, position);
		return cellEnd >= 0 && (body.indexOf('\r', position) < 0 || cellEnd < body.indexOf('\r', position));
	}

	/** Whether edits are shut out, and whether the caret stands in a header or footer, as read now. */
	public static final class EditState {
		public final boolean locked;
		public final boolean inHeaderFooter;

		EditState(boolean locked, boolean inHeaderFooter) {
			this.locked = locked;
			this.inHeaderFooter = inHeaderFooter;
		}
	}

	public final EditState getEditState() {
		return new EditState(document == null || readMode || !document.isEditable(), selection.isInHeaderFooter());
	}

	public final PinchZoomHandler getPinchZoomHandler() {
		return pinchZoomHandler;
	}

	public final AutoZoomHelper getAutoZoomHelper() {
		if (autoZoomHelper == null) {
			autoZoomHelper = new AutoZoomHelper(this);
		}
		return autoZoomHelper;
	}

	/** A pinch starts: a fling stops and the popups close. */
	public void onScaleStart() {
		scroller.forceFinished(true);
		dismissPopups();
	}

	public void onScaleFinish() {
		awakenScrollBars();
		invalidate();
	}

	public void setScaleEndHappenedTag() {
		scaleEnded = true;
	}

	public void refreshView(boolean layout, boolean draw) {
		if (layout) {
			relayout();
		}
		if (draw) {
			invalidate();
		}
	}

	public final int getViewWidth() {
		return getWidth();
	}

	public final int getViewHeight() {
		return getHeight();
	}

	public final int getDocScrollX() {
		return getScrollX();
	}

	public final int getDocScrollY() {
		return getScrollY();
	}

	public final int getContentWidth() {
		return textLayout.getContentWidth();
	}

	public void scrollHorizontallyTo(int x) {
		scrollTo(x, getScrollY());
	}

	/** Asks for a scroll that commitScroll takes once the editor has laid out at its new zoom. */
	public void setRequestScrollXY(int x, int y) {
		requestedScroll = new int[] { x, y };
	}

	public void commitScroll() {
		relayout();
		if (requestedScroll != null) {
			scrollTo(requestedScroll[0], requestedScroll[1]);
			requestedScroll = null;
		}
	}

	/** The first text the view shows. */
	public final Anchor getFirstVisibleAnchor() {
		if (!documentLoaded) {
			return null;
		}
		return new Anchor(textLayout.getPositionAt(getScrollX(), getScrollY()));
	}

	/** Scrolls the anchor's line to the top of the view. */
	public void scrollToAnchor(Anchor anchor) {
		if (document == null) {
			return;
		}
		PagePoint point = textLayout.getPointAt(document.getBody(), anchor.position);
		if (point != null) {
			scrollTo(getScrollX(), (int) point.getY());
		}
	}

	/** Tells the editor's listeners of a change, as the numbered messages do. */
	public void notifyEvent(int id, Object arg, Object[] args) {
		CommandDispatcher.dispatch(id, arg, args);
	}

	/** Ends the page at the caret: a page break takes the selection's place. */
	public boolean insertPageBreak() {
		return replaceSelection(0, 0, "\f");
	}

	/** Puts the document's picture of that character in the selection's place, as one undoable step. */
	public boolean insertPicture(char picture) {
		if (!replaceSelection(0, 0, String.valueOf(picture))) {
			return false;
		}
		// Its line grows to the picture's height.
		relayout();
		return true;
	}

	public final ActiveWriterHolder getActiveWriter() {
		return activeWriter;
	}

	public final CaretController getCaretController() {
		if (caretController == null) {
			caretController = new CaretController(this);
		}
		return caretController;
	}

	/** The caret's paragraph and column in the body. */
	public final CaretLayout getLayoutInfo() {
		String body = document == null || document.getBody() == null ? "" : document.getBody().getText();
		return new CaretLayout(body, textLayout.getCursorPosition());
	}

	/** The part of the view at the top that its own padding keeps free of text. */
	public final int getTopInset() {
		return getPaddingTop();
	}

	/** Inserts the picture at path at the caret, through message 327705 as the insert-picture command does. */
	public void insertFile(String path) {
		if (path != null) {
			CommandDispatcher.dispatch(327705, path, null);
		}
	}

	public void sendEditorMessage(Message msg) {
		editorHandler.sendMessage(msg);
	}

	/** Delayed work posted on the editor runs from its handler, so cancelPendingTasks drops it too. */
	@Override
	public boolean postDelayed(Runnable action, long delayMillis) {
		return editorHandler.postDelayed(action, delayMillis);
	}

	public void cancelPendingTasks() {
		editorHandler.removeCallbacksAndMessages(null);
		scroller.forceFinished(true);
		dismissPopups();
	}

	/** Lays out again for the view's present size, as after a toolbar was hidden. */
	public void restoreLayout() {
		relayout();
	}

	/** Forgets the views of the old screen; the writer binds the new ones. */
	public void resetViews() {
		dismissPopups();
		titleBar = null;
		dividerView = null;
		balloonView = null;
		spellCheckView = null;
		borderRulerView = null;
		relayout();
	}

	/** Frees the document; a load still running keeps the model busy, and the process must restart. */
	public void dispose() {
		cancelPendingTasks();
		CommandDispatcher.unregister(null, 327686, activeWriter);
		if (loadThread != null && loadThread.isAlive()) {
			restartNeeded = true;
		} else if (document != null) {
			document.dispose();
		}
		document = null;
		documentLoaded = false;
		released = true;
	}

	public final boolean isReleased() {
		return released;
	}

	public final boolean needsProcessRestart() {
		return restartNeeded;
	}

	@Override
	public void willOrientationChanged(int orientation) {
		scrollFraction = getScrollY() / (float) Math.max(1, textLayout.getContentHeight());
	}

	@Override
	public void didOrientationChanged(int orientation) {
		relayout();
	}
}
