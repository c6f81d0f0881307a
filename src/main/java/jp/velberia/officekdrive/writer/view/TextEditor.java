/*
 * A custom Android View that draws a word-processing document and handles its editing: touch and
 * gestures, pinch zoom, keys and the soft keyboard. It owns one Selection, which the caret view,
 * text selection, shape selector, handles and menus all read. init builds these helpers, then the
 * ZoomController, and only then the LayoutManager and the ContentRenderer. onMeasure sizes the
 * view as the page size times the zoom, and setNewZoomScale changes the zoom while moving the
 * scroll so the focus point stays put. Menus are ButtonBars wrapped in ContextMenuActions, and
 * their buttons are run as commands through the Writer activity that must be this view's context.
 */
package jp.velberia.officekdrive.writer.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.EditScrollView;
import jp.velberia.officekdrive.common.beans.contextmenu.ButtonBar;
import jp.velberia.officekdrive.common.beans.contextmenu.ContextMenuActions;
import jp.velberia.officekdrive.writer.Writer;
import jp.velberia.officekdrive.writer.view.controller.CursorHandle;
import jp.velberia.officekdrive.writer.view.controller.HandleView;
import jp.velberia.officekdrive.writer.view.controller.ScaleDetector;
import jp.velberia.officekdrive.writer.view.controller.SelectionHandle;

import unnamed.ButtonCommand;
import unnamed.CaretInfo;
import unnamed.DateUtil;
import unnamed.DrawingObject;
import unnamed.FieldRange;
import unnamed.HitResult;
import unnamed.ImeHelper;
import unnamed.KeyHandler;
import unnamed.LayoutManager;
import unnamed.MagnifierRenderer;
import unnamed.MenuCommand;
import unnamed.ObjectType;
import unnamed.PageLayout;
import unnamed.PageSize;
import unnamed.ParagraphFormat;
import unnamed.ParagraphLayout;
import unnamed.SelectedShape;
import unnamed.Selection;
import unnamed.SelectionArea;
import unnamed.ShapeGeometry;
import unnamed.ShapeLayout;
import unnamed.TextDocument;
import unnamed.UnitConstants;
import unnamed.UnitConverter;
import unnamed.ViewCapture;

/** Text editor view for word document. */
public class TextEditor extends View implements GestureDetector.OnGestureListener, ActivityController.LayoutListener,
		EditScrollView.ScrollViewListener, EditScrollView.TouchEventListener {
 
	/**
	 * These bounds are static, so every editor shares them. init sets the maximum to 6 times the
	 * density (12 at density 2) and resets the minimum to 0. onMeasure recomputes the minimum, and
	 * setNewZoomScale clamps every zoom into this range.
	 */
	public static float maxZoomScale;
	public static float minZoomScale;
	/**
	 * This is the smallest change of the rounded zoom that onScale applies. With an old zoom of
	 * 1.00 and a scale factor of 1.004, the product rounds to 1.00, the span is 0, and the gesture
	 * step is rejected.
	 */
	public static float zoomStep = 0.01f;
	
	/**
	 * Holds the current zoom and the layoutMode. onMeasure, onOrientationLayout, updateSelectionUi
	 * and updateRulers each branch on whether layoutMode is 0 or 1.
	 */
	ZoomController zoomController;
	 
	/**
	 * The single selection model for this view. It is created with this view, and handleSingleTap,
	 * the key handling, the menus and drawing all read and change it.
	 */
	Selection selection;
	// caret
	CaretView caretView;
	// text selection view
	TextSelection textSelection;
	// line ruler view 
	private BorderRulerView rulerView;
	// shape view
	ShapeSelector shapeSelector;
	// text document 
	private TextDocument document;
	// layout manager
	public LayoutManager layoutManager = null;
	/**
	 * Owns the input connection, the IME action state, batch edits and the key listener.
	 * readAttributes configures it, so it must exist before readAttributes runs in init.
	 */
	private ImeHelper imeHelper;
	// Key handler, as there are special key handlers for different key
	// combination.
	private KeyHandler keyHandler;
	/**
	 * Receives every event from dispatchTouchEvent with this view as its listener, and so drives
	 * onDown, onScroll and onLongPress.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Sees every event passed to handleTouchEvent. Its only effect is the flinged flag that
	 * FlingListener sets.
	 */
	private GestureDetector flingDetector;
	// Used as scratch area to compute things like selection regions.
	private static final Rect scratchRect = new Rect();
	 // Used as scratch area to compute things like selection regions.
	static final Rect drawRect = new Rect();
	/**
	 * Set from outside. handleTouchEvent forwards drags to it, and scrolling collapses it to
	 * height 0 or restores its maximum height.
	 */
	private TitleBar titleBar;	
	/**
	 * FlingListener sets this flag. onViewScrolled reads it to re-expand the title bar once the
	 * scroll reaches y 0, and then clears it.
	 */
	private boolean flinged;
	/**
	 * True from the moment onLongPress starts a handle drag until ACTION_UP or ACTION_CANCEL in
	 * handleTouchEvent, or until cancelLongPress. While it is true, handleTouchEvent sends moves
	 * to the selection handle instead of the scale detector.
	 */
	private boolean dragging;
	
	/**
     * Default context menu.
     */
	ContextMenuActions contextMenu;
	
	private boolean hasCursorHandle;
	private HandleView cursorHandle;
	
	/**
	 * onScaleEnd sets this and onDown clears it. handleSingleTap ignores taps while it is set, so
	 * lifting the fingers after a pinch does not move the caret.
	 */
	boolean scaling;
	/**
	 * Created lazily by getDragController and reused afterwards.
	 */
	private MagnifierRenderer dragHandler;
	private boolean hasSelectionHandle;
	private HandleView selectionHandle;
	/**
	 * The renderer that draws page content and collects invalidated areas. The measured content
	 * size is passed to it in onMeasure.
	 */
	private ContentRenderer contentCache;	
	/**
	 * The last measured spec width. It is updated only when a width change follows a saved scroll
	 * from onConfigChanged.
	 */
	private int lastWidth;
	/**
	 * The last measured spec height. The difference from this value is compared with
	 * keyboardThreshold to decide whether the keyboard opened or closed.
	 */
	private int lastHeight;
	/**
	 * Set in onMeasure when the width changes after onConfigChanged, and cleared at the end of
	 * that same measure. While set, height jumps are not treated as keyboard changes.
	 */
	private boolean widthChanged;
	// Height change beyond which the soft keyboard is taken as shown or hidden.
	private final float keyboardThreshold = 90.0f * OfficeApp.density;
	/**
     * Cached caret x, y, height, bounds top and bounds height.
     */
	private float[] caretRect=new float[5];
	
    /**
     * Applies pinch gestures to the zoom. Each step is limited to 25 percent up or 20 percent down
     * from the current zoom, and the focus point is stored for setNewZoomScale.
     */
    private final class ScaleListener implements ScaleDetector.OnScaleListener {
    	private TextEditor editor = TextEditor.this;
		@Override
		public void onScaleEnd() {
			editor.scaling = true;
			editor.multiTouch = false;
			editor.invalidate();
		}

		@Override
		public boolean onScale(ScaleDetector detector) {
			float oldZoom = getZoomController().zoom;
			// The zoom is rounded to two decimals. For example, an old zoom of 1.50 with a factor
			// of 1.1 becomes 1.65.
			float newZoom = (float)(Math.round(detector.getScaleFactor() * oldZoom * 100) / 100.0);
			float span = Math.abs(newZoom - oldZoom);
			if(span >= zoomStep) {
				if(newZoom > oldZoom) {
					// A large step is capped. For example, from 1.5 with a factor of 1.5 the raw
					// 2.25 is cut to 1.875, and a factor of 0.5 gives 0.75, which is raised to
					// 1.2.
					newZoom = Math.min(newZoom, oldZoom*1.25f);
				}else {
					newZoom = Math.max(newZoom, oldZoom*0.8f);
				}
				// The focus must be stored before setNewZoomScale, because that method uses focusX
				// and focusY to keep this point fixed while it adjusts the scroll.
				editor.focusX = detector.getFocusX();
				editor.focusY = detector.getFocusY();
				setNewZoomScale(newZoom);
				if(scaleChangedListener != null) {
					scaleChangedListener.onScaleChanged();
				}
			}else {			
				// A rounded change below zoomStep leaves the zoom untouched and reports false to
				// the detector.
				return false;
				
			}
			return true;
		}
    }
    private OnScaleChangedListener scaleChangedListener;
    private ScaleDetector scaleDetector;
    public boolean softKeyboardShown;
    /**
     * When set, onMeasure schedules a scroll to pendingCursor even if no keyboard change was
     * detected. The caller is expected to set pendingCursor first.
     */
    public boolean pendingScroll;
    /**
     * onConfigChanged sets this once the scroll fractions are stored. The next width change seen
     * by onMeasure consumes it.
     */
    private boolean scrollSaved;
    /**
     * handleTouchEvent turns this off for the length of a handle drag and restores it from
     * hasMultiTouch when the drag ends.
     */
    private boolean multiTouchSupported;
    /**
     * Reset at the start of every handleTouchEvent and set when the event has two or more
     * pointers. contentCache.draw receives it, and onLongPress will not start a handle drag while
     * it is set.
     */
    private boolean multiTouch;    
    /**
     * Set by showSoftInput, cleared by hideSoftInput, and also guessed in onMeasure from how the
     * height jumped. A visible keyboard lets a tap inside a selection move the caret.
     */
    boolean imeVisible;
    /** Current zoom scale. */
    private float zoomFactor = 1.0f;   
	float focusX;
	float focusY;
	/**
	 * The zoom last handed to the rulers from onViewScrolled. It lets scrolling avoid rescaling
	 * the rulers when the zoom has not changed.
	 */
	private float lastZoom;
	private boolean pauseEvent;
    /**
     * The cp that the deferred scroll in onMeasure moves to. onMeasure fills it from the selection
     * end unless pendingScroll was set.
     */
    public int pendingCursor;
    /**
     * The id of the pointer from the last ACTION_DOWN, or -1 after a drag ends. Only moves from
     * this pointer reach the selection handle.
     */
    private int activePointerId = -1;
    
	public TextEditor(final Context context, final AttributeSet attrs, final TextDocument docDocument) {
		super(context, attrs);
		init(attrs, docDocument);
	}

	public TextEditor(final Context context, final TextDocument docDocument) {
		super(context);
		init(null, docDocument);
	}
	
	/** Returns whether device supports multi-touch. */
	private boolean hasMultiTouch() {
		// The SDK check alone makes this true on Froyo and later, whatever the feature query
		// returns.
		return getContext().getPackageManager().hasSystemFeature( 
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO/*Build.VERSION_CODES.FROYO*/;
	}
	
	/** Returns the selection handle, and creates it if necessary. */
	private HandleView getSelectionHandle() {
		if (!hasSelectionHandle) {
			return null;
		}
		if (null == selectionHandle) {
			selectionHandle = new SelectionHandle(TextEditor.this);
			((SelectionHandle) selectionHandle).setCaretRect(caretRect);
			ViewTreeObserver observer = getViewTreeObserver();
			if (null != observer) {
				observer.addOnTouchModeChangeListener(selectionHandle);
			}
		}
		return selectionHandle;
	}	
	
	/**
	 * The order of steps matters here. Selection and the caret view come first, because other
	 * helpers take this view and read them. The zoom mode is chosen before LayoutManager is built,
	 * and imeHelper must exist before readAttributes. The context is cast to Writer, so this view
	 * only works inside that activity.
	 */
	private void init(final AttributeSet attrs, final TextDocument docDocument) {
		this.document = docDocument;
		// Registers this view in the document's list of views.
		document.getViews().add(this);
		this.selection = new Selection(this);
		this.imeHelper = new ImeHelper(this);
		this.keyHandler = KeyHandler.getInstance();
		this.caretView = new CaretView(this);
		caretView.caretRect = caretRect;
		this.textSelection = new TextSelection(this);
		this. shapeSelector =  new ShapeSelector(this);

		setBackgroundColor(Color.GRAY);

		// Create and register gesture listener, including:
		// onLongPress(), onDoubleTap(), etc
		this.gestureDetector = new GestureDetector(getContext(), this);
		// Uses the constructor without a context, so this detector only serves to report flings to
		// FlingListener.
		this.flingDetector = new GestureDetector(new FlingListener());
		// doubleTapListener is a field initializer, and Java runs field initializers before the
		// constructor body calls init, so it is already set here.
		gestureDetector.setOnDoubleTapListener(doubleTapListener);
		
		maxZoomScale = 6 * OfficeApp.density;
		// A minimum of 0 makes the first onMeasure in layoutMode 1 compute the real minimum and
		// apply the saved or default zoom.
		minZoomScale = 0;
		
		multiTouchSupported = hasMultiTouch();
		if (multiTouchSupported) {
			if (null == scaleDetector) {
				scaleDetector = new ScaleDetector(getContext(), new ScaleListener());
			}
		}
		
		//layoutmanager
		this.zoomController = new ZoomController(this);
		int mode = ((Writer)getContext()).getSavedLayoutMode();
		// A negative saved mode means there is nothing saved, so the app-wide writer mode is used
		// instead.
		if (mode < 0) {
			mode = OfficeApp.getInstance().getWriterMode();
		}
		if (mode != zoomController.layoutMode) {
			zoomController.setLayoutMode(mode);
		}
		requestLayout();
		
		layoutManager = new LayoutManager(TextEditor.this);	
		contentCache =  new ContentRenderer(this);
		
		readAttributes(attrs);
		super.setFocusableInTouchMode(true);
		
		
		// Selection handles are used only if the caret view supports them. Otherwise
		// getSelectionHandle returns null, and showPopups and onLongPress skip it.
		hasSelectionHandle = caretView.supportsHandles();
		/* cursor handle */
		hasCursorHandle = true;
		if (!hasSelectionHandle) {
			selectionHandle = null;
		}
		if (!hasCursorHandle) {
			this.clearSelection();
			cursorHandle = null;
		}
		((Writer)getContext()).updateButtonStates();
		
	}

   /**
    * Calculate the range rectangle.
    * 
    * @param startCp
    *            the start code position
    * @param endCp
    *            the end code position
    * @return the range rectangle, or null if could not calculate
    */
   private Rect computeRangeRect(final int startCp, final int endCp) {
	   Rect visibleRect = contentCache.getExtraRect();
	   getScrollView().getDrawingRect(drawRect);
       if (visibleRect != null) {
    	   drawRect.union(visibleRect);
       }
       Rect rangeRect = layoutManager.getRangeRect(startCp, endCp, drawRect);
       if (null == rangeRect) {
           return null;
       }
       rangeRect.top--;
       rangeRect.left = 0;
       rangeRect.bottom++;
       rangeRect.right = getWidth();
       float lineHeight = UnitConverter.toPixels(rangeRect.height()) + 1;
       rangeRect.top = (int) (rangeRect.top - lineHeight * 2);
       rangeRect.bottom = (int) (rangeRect.bottom + lineHeight * 2);
       return rangeRect;
   }

	/**
	 * Gaining focus hides the keyboard in the read-only version, shows the caret when nothing is
	 * selected, shows the handles, and clears caches so the caret is recomputed. Losing focus
	 * hides the handles and menu, cancels a cursor drag, and hides the caret and selection
	 * handles.
	 */
	private void updateFocusState(final boolean hasFocus) {		
		
		if (hasFocus) {
			if (OfficeApp.getInstance().isReadonlyVersion()) {
				hideSoftInput();
			}
			
			if(!selection.hasSelection()) {
				setCaretVisible(true);
			}
			showPopups();
			clearCaches();
			if (textSelection.isActive()) {
				textSelection.setHandlesVisible(true);
			}
			invalidate();
		} else {
			dismissPopups();
			dismissContextMenu();
			if(null != cursorHandle) {
				((CursorHandle)cursorHandle).cancelDrag();
			}
			setCaretVisible(false);
			textSelection.setHandlesVisible(false);			
		}
	}

	private GestureDetector.OnDoubleTapListener doubleTapListener = new DoubleTapListener(this);
	
	/**
	 * Handles a confirmed single tap: moves the caret, selects a shape or
	 * shows the menus and the soft input.
	 */
	static boolean handleSingleTap(final TextEditor editor, final MotionEvent e) {
		if (editor.scaling) {
			return false;
		}
		final Writer writer = (Writer) editor.getContext();
		if (!writer.isEditable()) {
			// The tip is only informational; the tap is still processed below.
			editor.showUneditableTip();
		}
		final int start = editor.selection.getStart();
		final int end = editor.selection.getEnd();
		// In read mode the view may lack focus, so it is made focusable and focused here. Without
		// this, the focus check below would skip the hit test.
		if (writer.isReadModeActive() && !editor.isFocused()) {
			editor.setFocusable(true);
			editor.setFocusableInTouchMode(true);
			editor.caretView.setVisible(true);
			editor.requestFocus();
		}
		if (writer.isFullScreen()) {
			if (writer.screenModeBar.isPinned()) {
				writer.findViewById(R.id.writer_screenbackBtn).setVisibility(View.GONE);
			} else {
				writer.exitFullScreen();
			}
		}
		if (editor.isFocused() || writer.isReadModeActive()) {
			final HitResult hit = editor.hitTest(e.getX(), e.getY());
			if (hit != null) {
				editor.selection.getShapeSelection().clear();
				final ObjectType type = hit.getHitType();
				final int hitCp = hit.getCp();
				if (type != ObjectType.SHAPE && type != ObjectType.INLINESHAPE) {
					editor.textSelection.setShapeMode(false);
					editor.shapeSelector.setSelected(false);
					// This case needs a collapsed caret sitting exactly on the hit cp with no
					// active text selection.
					if (start == end && start == hitCp && !editor.textSelection.isActive()) {
						editor.showTextMenu();
					} else if (start >= end || start > hitCp || end < hitCp || editor.imeVisible) {
						editor.setInsertSelection(hit.getCp(), hit.isAtLineEnd());
						final FieldRange range = editor.selection.getHyperlinkRange();
						if (range != null && range.isHyperlink()) {
							editor.dismissContextMenu();
							// Any open menu is closed first. The hyperlink bar appears 800 ms
							// later through HyperlinkMenuTask, which checks the range again when
							// it runs.
							editor.postDelayed(new HyperlinkMenuTask(editor), 800);
						}
					}
				} else {
					editor.scrollToCursor(hitCp, true);
					editor.hideSoftInput();
					editor.setShapeSelection(hit);
					editor.textSelection.setHandlesVisible(false);
					editor.textSelection.setShapeMode(true);
				}
				// The keyboard is raised only for text hits in editable, non-read-only,
				// non-read-mode state with no active text selection. For those hits, the result of
				// showSoftInput is returned. Shape hits dismiss the handles instead.
				if (writer.isEditable() && !editor.textSelection.isActive()
						&& !OfficeApp.getInstance().isReadonlyVersion() && !writer.isReadModeActive()) {
					final ObjectType hitType = hit.getHitType();
					if (hitType != ObjectType.SHAPE && hitType != ObjectType.INLINESHAPE) {
						return editor.showSoftInput();
					}
					editor.dismissPopups();
				}
			}
		}
		return false;
	}

	
	 /**
     * A {@link GestureDetector.SimpleOnGestureListener} that records fling gestures.
     * 
     */
	private final class FlingListener extends GestureDetector.SimpleOnGestureListener {
		private TextEditor editor = TextEditor.this;
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			editor.flinged = true;
			String message = "onFling!!!!  " + velocityX +","+ velocityY;
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * onMeasure posts this task 300 ms after a zero-height measure while the keyboard is up,
	 * removing any earlier pending copy first.
	 */
	private Runnable imeScrollTask = new ImeScrollTask(this);
    
	/**
	 * Moves view by pageup or pagedown.
	 * 
	 * @param isUp
	 */
	public final void scrollPage(final boolean isUp) {
		getScrollView().getDrawingRect(scratchRect);
		if (isUp) {
			getScrollView().smoothScrollBy(0, -(scratchRect.bottom - scratchRect.top));
		} else {
			getScrollView().smoothScrollBy(0, scratchRect.bottom - scratchRect.top);
		}
	}

	/**
	 * onViewScrolled posts this task 500 ms after a scroll, removing any pending copy first, so
	 * the selection menu appears only once scrolling settles.
	 */
	private Runnable menuTask = new SelectionMenuTask(this);

	/**
	 * Goes through only the attributes actually present in the TextEdit styleable and routes
	 * indexes 1, 3, 4 and 5 to the IME helper. The action label is held until after recycle and
	 * then applied together with onCheckIsTextEditor, which is true here.
	 */
	private void readAttributes(final AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextEdit);
		boolean singleLine = onCheckIsTextEditor();
		int attrCount = a.getIndexCount();
		CharSequence tempImeActionLabel = null;
		for (int i = 0; i < attrCount; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 1:
				tempImeActionLabel = a.getText(attr);
				break;
			case 3:
				imeHelper.setImeOptions(a.getText(attr));
				break;
			case 4:
				imeHelper.setPrivateImeOptions(a.getString(attr));
				break;
			case 5:
				imeHelper.setImeActionId(a.getInt(attr, imeHelper.getImeActionId()));
				break;
			default:
				break;
			}
		}
		a.recycle();

		imeHelper.setImeActionLabel(tempImeActionLabel, singleLine);
	}

	/**
	 * Handles a key down event.
	 * @return 0 if not handled, otherwise the kind of handling
	 */
	private int handleKeyEvent(int keyCode, KeyEvent event, KeyEvent altEvent) {
		if (false == isEnabled()) {
			return 0;
		}
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// When an IME action key is pending, 0 is returned so the default handler sees DPAD
			// center, and onKeyUp then shows the keyboard.
			if (imeHelper.isActionKeyPending()) {
				return 0;
			}
			break;
			
		case KeyEvent.KEYCODE_ENTER:
			// Alt+Enter skips the action handling and goes to the key listener below.
			if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
				break;
			}
			if ((null != imeHelper.getActionInfo()) && imeHelper.getActionInfo().isSearchAction()) {
				//keyboard Enter,search action
				imeHelper.setActionPressed(true);
				return -1;
			}
			if (((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0)
					|| imeHelper.isActionKeyPending()) {
				// soft Enter is handled by ime, handle DPDA-center in onKeyUp 
				return -1;
			}
			break;
		// Back with a selection collapses it to its start. Then it steps forward one cp at a time
		// while the shape anchor at that cp maps to a floating, non-inline drawing object. It
		// stops at the first cp with no object or an inline one, places the caret there, and
		// closes the menu.
		case KeyEvent.KEYCODE_BACK:
			if (selection.hasSelection()) {
				int docCp = 0;
				DrawingObject docRun = null;
				clearSelection();
				if (selection.getStart() == selection.getEnd()) {
					    docCp = selection.getStart();
					    do{				      
					        int paraCp = document.getShapeAnchors().indexAt(docCp);
						docRun = document.getDrawingObjects().getObject(paraCp);
				 				   
				 		if (docRun == null || docRun.isInlineObject()){
				 			break;
				 		}
				   		docCp++;
				 	    }while(true); 
	       				selection.select(docCp, docCp, true);
	       			}
	       			dismissContextMenu();
	       			return -1;
	       		}
			break;
        default:
            break;
		}
		if (null != imeHelper) {
			boolean doDown = true;
			if (null != altEvent) {
			    // If onKeyOther returns false, doDown stays false and onKeyDown is skipped. If it
			    // throws AbstractMethodError, doDown stays true and normal key-down handling runs.
			    // The finally block closes the batch edit on every path, including the early
			    // return.
			    try {
			        imeHelper.beginBatchEdit();
			        boolean consumed = imeHelper.getKeyListener().onKeyOther(selection, altEvent);
			        doDown = false;
			        if (consumed) {
			            return -1;
			        }
			    } catch (AbstractMethodError e) {
			        // fall back to the key down handling below
			    } finally {
			        imeHelper.endBatchEdit();
			    }
			}
			if (doDown) {
				// Each beginBatchEdit here is matched by an endBatchEdit on both the consumed and
				// the unconsumed branch.
				imeHelper.beginBatchEdit();
				if (imeHelper.getKeyListener().onKeyDown(this, selection, keyCode, event)) {
	                imeHelper.endBatchEdit();
	                return 1;
				}
				imeHelper.endBatchEdit();
			}
		}

		// Key combinations that neither the IME helper nor the key listener consumed go here.
		// Handling one closes the context menu.
		if (keyHandler != null && keyHandler.handleKey(this, event, keyCode)) {
			dismissContextMenu();
			return 2;
		}

		return 0;
	}

	/** Shows uneditable tips to user, like "can't edit when loading...". */
	final void showUneditableTip() {
		final Toast toast = Toast.makeText(getContext(), 
				R.string.file_loading_unedit_tips, Toast.LENGTH_SHORT);
		// The toast is centred and then lifted 100 px upward.
		toast.setGravity(Gravity.CENTER, 0, -100);
		toast.show();
	}
	
	/**
	 * False in the read-only version or in read mode. Otherwise it is true exactly when a range is
	 * selected.
	 */
	private boolean canCut() {
		TextEditor view = this;
		Writer writer = (Writer)view.getContext();
		boolean readonly = OfficeApp.getInstance().isReadonlyVersion() 
				|| writer.isReadModeActive();
		return readonly == true ? false : view.selection.hasSelection();
	}
	
	private boolean canCopy() {
		return this.selection.hasSelection();
	}

	/**
	 * Also requires a non-negative start and end, and syncs the clipboard into the selection
	 * before checking SelectionArea for pending data.
	 */
	private boolean canPaste() {
		TextEditor view = this;
		Writer writer = (Writer)view.getContext();
		boolean readonly = OfficeApp.getInstance().isReadonlyVersion() 
				|| writer.isReadModeActive();
		if (readonly == true ) {
			return false;
		}
		if (view.selection.getStart() < 0 || view.selection.getEnd() < 0) {	    	
			return false;
	    } else {
	    	view.selection.syncClipboard();			    	
	    	if (SelectionArea.hasClipboardData()) {			    		
	    		return true;			    		
	    	} else {
	    		return false;
	    	}
	    }
	}

	@Override
	public boolean onKeyDown(final int keyEventKeyCode, final KeyEvent event) {
		// While the Writer reports a task in progress, every key down is swallowed.
		if (!((Writer)getContext()).isTaskIdle()) {
			return true;
		}
		if (handleKeyEvent(keyEventKeyCode, event, null) == 0) {
			return super.onKeyDown(keyEventKeyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (!isEnabled()) {
			return super.onKeyUp(keyCode, event);
		}
		// The key listener gets first chance at a key up, even before the idle check.
		if (imeHelper.getKeyListener() != null && imeHelper.getKeyListener().onKeyUp(this, keyCode, event)) {
			return true;
		}
		
		if(!((Writer)getContext()).isTaskIdle()) {
		   return true;
		}
		
		boolean handled = false;
		switch (keyCode) {			
		case KeyEvent.KEYCODE_DPAD_CENTER:
			showSoftInput();
			return super.onKeyUp(keyCode, event);
		case KeyEvent.KEYCODE_ENTER: {
			// The action-pressed flag set on key down is cleared here, so a later Enter starts
			// clean.
			imeHelper.setActionPressed(false);
			if ((null != imeHelper.getActionInfo()) && imeHelper.getActionInfo().isSearchAction()) {
				handled = true;
				break;
			}
			// An Enter from the editor action moves focus to the next view below. If there is
			// none, the keyboard is hidden instead.
			if (0 != (event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION)) {
				View v = focusSearch(FOCUS_DOWN);
				if (v != null) {
					if (!v.requestFocus(FOCUS_DOWN)) {
						throw new IllegalStateException("focus search returned a view "
								+ "that wasn't able to take focus!");
					}
					/*
					 * I don't know why, but we get the up event after going to
					 * the next view. Force it back to the default handler so
					 * that we don't have it mess with the focus.
					 */
					super.onKeyUp(keyCode, event);
					return true;
				}
				hideSoftInput();
			}
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyMultiple(final int keyCode, final int repeatCount,
			final KeyEvent event) {
		// Every ACTION_MULTIPLE event is reported as handled, so none reaches the default
		// handling.
		return true;
	}

	// dispatch the touch event.
	@Override
	public final boolean handleTouchEvent(final MotionEvent event) {
		boolean handled = true;
		flingDetector.onTouchEvent(event);
		if (null != titleBar) {
			titleBar.handleDrag(event);
		}
		 
		multiTouch = false;
		if (dragging) {
			multiTouchSupported = false;
			// A drag collapses any range to its start before the handle moves the caret.
			clearSelection();
		    int action = event.getAction();
			// Gets the pointer index from the action bits. For example, action 0x0106 gives
			// (0x0100 >> 8) = 1, and masking with ACTION_MASK gives 6, which is ACTION_POINTER_UP.
			final int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(index);
			switch(action & MotionEvent.ACTION_MASK){
		        case MotionEvent.ACTION_MOVE:          
		        	if(pointerId == activePointerId){
		        		getSelectionHandle().onTouchEvent(event);
		        	}
		        	break;
		        case MotionEvent.ACTION_CANCEL:
		        case MotionEvent.ACTION_UP:
		        	// Ending the drag resets the pointer, restores multi-touch support, and
		        	// forwards the event to both the handle and this view's onTouchEvent.
		        	activePointerId = -1;
					multiTouchSupported = hasMultiTouch();
					dragging = false;
					getSelectionHandle().onTouchEvent(event);
					this.onTouchEvent(event);
		            break;
		        case MotionEvent.ACTION_POINTER_UP:
		            // Lifting the finger that owns the drag hides the handle, while other fingers
		            // are ignored.
		            if (pointerId == activePointerId) {
		            	hideSelectionHandle();
		            }
		            break;
		        default:
		            break;
	        }
			
		} else {
			boolean scale = multiTouchSupported && event.getPointerCount() > 1;
			if (scale) {
				// A second finger cancels a pending long press, so no handle drag starts during a
				// pinch.
				cancelLongPress();
				multiTouch = scale;
				scaleDetector.onTouchEvent(event);
				// While a pinch is in progress, the event is consumed and text selection does not
				// see it.
				if (scaleDetector.isInProgress()) {
					return true;
				}
			}
			handled = textSelection.isActive() ? textSelection.handleTouch(event, true) : false;
		}
		return handled;
	}
	
	@Override
	public boolean onDown(final MotionEvent e) {
		// Each new gesture clears the scaling flag, so taps after a finished pinch are handled
		// again.
		scaling = false;
		return false;
	}
	
	@Override
	public void onShowPress(final MotionEvent e) {
		// Do nothing.
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		// Scrolling cancels the pending long press, and through cancelLongPress it also resets
		// dragging.
		cancelLongPress();
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		return false;
	}
	
	@Override
	public void onLongPress(final MotionEvent e) {
		// A long press does nothing in full screen unless read mode is active. In read mode the
		// view takes focus first.
		final Writer writer = (Writer) getContext();
		if (isReadOnlyMode() && !writer.isReadModeActive()) {
			return;
		}
		if (writer.isReadModeActive() && !isFocused()) {
			setFocusable(true);
			setFocusableInTouchMode(true);
			caretView.setVisible(true);
			requestFocus();
		}
		
        // A long press on the already selected shape keeps it selected. Anywhere else it deselects
        // the shape and goes on.
        if (shapeSelector.isSelected()) {
            final HitResult shapeHit = hitTest(e.getX(), e.getY());
            final ObjectType type = shapeHit != null ? shapeHit.getHitType() : null;
            if (type == ObjectType.SHAPE || type == ObjectType.INLINESHAPE) {
                return;
            }
            shapeSelector.setSelected(false);
        }
		
		// An active text selection, or one that claims the touch, ends the long press here.
		if (textSelection.isActive() || textSelection.handleTouch(e, false)) {
			return;
		}
		
        // The selection-handle drag starts only when handles are supported and no pinch is in progress.
        if (!multiTouch && hasSelectionHandle) {
            dragging = true;
            getSelectionHandle().onLongPress(e);
        }
        dismissContextMenu();
	}

	@Override
	public void cancelLongPress() {
		// Also ends any handle drag, because dragging is what routes later touches to the
		// selection handle.
		super.cancelLongPress();
		dragging = false;
	}
   
	/**
	 * Gets current layout manager.
	 *
	 * @return the layout manager of text editor
	 */
	public final LayoutManager getLayoutManager() {
		return layoutManager;
	}
	
	/**
	 * Gets the renderer of this text editor.
	 * @return the renderer
	 */
	public final ContentRenderer getRenderer() {
		return contentCache;
	}

	/**
	 * Gets drag controller of current cursor/selection handle.
	 *
	 * @return the drag controller
	 */
	public final MagnifierRenderer getDragController() {		
		// The magnifier is created once and then prepared again on every call before it is
		// returned.
		if (null == dragHandler) {
			dragHandler = MagnifierRenderer.create(this);
		}	
		dragHandler.prepare();
		return dragHandler;
	}

	/**
	 * Gets document that bound with current editing view.
	 *
	 * @return the document
	 */
	public final TextDocument getDocument() {
		return document;
	}

	public final ShapeSelector getShapeSelector() {
		return shapeSelector;
	}

	/** Hides the selection handle if it is showing. */
	public final void hideSelectionHandle() {
		if ((null != selectionHandle) && selectionHandle.isShowing()) {
			selectionHandle.hide();
		}
	}

	public final void hideCursorHandle() {
		if ((null != cursorHandle) && cursorHandle.isShowing()) {
			cursorHandle.hide();
		}		
	}

	public final int getEditorScrollX() {
		return getScrollView().getScrollX();
	}

	public final int getEditorScrollY() {
		return getScrollView().getScrollY();
	}

	public final TitleBar getTitleBar() {
		return titleBar;
	}

	/** Returns current text selector. */
	public final TextSelection getTextSelection() {
		return textSelection;
	}

	/** Resets cached caret rect. */
	public final void resetCaretRect() {
		// Only slot 0 is marked, because onDraw tests just that slot before recomputing the caret.
		caretRect[0] = -1;
	}

	/** Returns the cursor handle view, and creates it if necessary. */
	public final HandleView getCursorHandle() {
		// Returns null if cursor handles are off. The first call creates the handle and registers
		// it for touch mode changes.
		if (!hasCursorHandle) {
			return null;
		}
		if (null == cursorHandle) {
			cursorHandle = new CursorHandle(TextEditor.this);
			ViewTreeObserver observer = getViewTreeObserver();
			if (null != observer) {
				observer.addOnTouchModeChangeListener(cursorHandle);
			}
		}
		return cursorHandle;
	}
	
	public final void requestEditFocus() {
		// The caret is refreshed only if focus was actually granted and no range is selected.
		if (hasCursorHandle && requestFocus()) {
			if (!selection.hasSelection()) {
				selection.refreshCaret();
			}
		}
	}
	
	public final void clearSelection() {
	    // Collapses a range to its start. For example, 5..12 becomes 5..5, with the cursor handle
	    // hidden first. A collapsed selection is left alone.
	    if (selection.hasSelection()) {
            int docCp = selection.getStart();
            
            hideCursorHandle();
            selection.setSelection(docCp, docCp);
        }
	}
	
	/** Dismiss context menu if current is showing. */
	public final void dismissContextMenu() {
		if ((contextMenu != null) && contextMenu.isShowing()) {
			contextMenu.dismiss();
		}
	}

	/** Dismisses all menu/windows that may display. */
	public final void dismissPopups() {
		hideSelectionHandle();
		hideCursorHandle();
	}

	/** Shows menu/windows that may hide. */
	public final void showPopups() {
		// No handle is shown while a text selection is active, a shape is selected, or the IME is
		// composing. Otherwise it shows the selection handle when no range exists, or the cursor
		// handle when one does.
		if (textSelection.isActive() || shapeSelector.isSelected() || selection.getShapeSelection().count() > 0 || selection == null || imeHelper.isComposing()) {
			return;
		}
		if (!selection.hasSelection()) {
		    if (hasSelectionHandle) {
		        HandleView handler = getSelectionHandle();
	            if (!handler.isShowing()) {
	                handler.show();
	            }
		    }
		} else {
		    if (hasCursorHandle) {
		        HandleView handler = getCursorHandle();
                if (!handler.isShowing()) {
                    handler.show();
                }
            }
		}
	}

	/** Clears all layout and drawing caches. */
	public final void clearCaches() {
		// Drops the renderer cache and marks the caret rect stale, so the next onDraw recomputes
		// both.
		if (contentCache != null) {
			contentCache.clearCache();
		}
		resetCaretRect();
	}

	/** Returns the size part of a measure spec. */
	private static int getSpecSize(final int value) {
		int result;
		MeasureSpec.getMode(value);
		// Only the size part of the spec is returned; the mode is ignored.
		result = MeasureSpec.getSize(value);
		return result;
	}

	/**
	 * Saves current screen pic into file indicated by path.
	 *
	 * @param path the file path
	 */
	public static void saveScreenshot(final String path) {
		// Nothing is saved if the capture returns null, and the bitmap is recycled after saving.
		Bitmap screenshot = OfficeApp.getInstance().imageLoader.captureScreen();
		if (null != screenshot) {
			OfficeApp.getInstance().saveThumbnailWithOptions(path, screenshot, true);
			screenshot.recycle();
		}
	}

	/**
	 * Saves a thumbnail of this view into file indicated by path.
	 *
	 * @param path the file path
	 */
	public final void saveThumbnail(final String path) {
		// Captures this view at the app's thumbnail width and height, saves it, and recycles the
		// bitmap.
		Bitmap thumbnail = ViewCapture.capture(this, OfficeApp.thumbnailWidth, OfficeApp.thumbnailHeight);
		if (null != thumbnail) {
			OfficeApp.getInstance().saveThumbnailWithOptions(path, thumbnail, false);
			thumbnail.recycle();
		}
	}

	/**
	 * Scroll view by indicated distance [x, y].
	 *
	 * @param x the x
	 * @param y the y
	 * @param animated the animate
	 */
	private void scrollByAmount(final int x, final int y, final boolean animated) {
		// A zero offset on both axes makes no scroll call.
		if ((x == 0) && (y == 0)) {
			return;
		}
		if (animated) {
			getScrollView().smoothScrollBy(x, y);
		} else {
			getScrollView().scrollBy(x, y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		PageSize pageSize = layoutManager.getPageSize();
		Rect clipBounds = canvas.getClipBounds();
		contentCache.draw(canvas, clipBounds, multiTouch);
		if (caretRect[0] == -1 && !selection.hasSelection()) {
			CaretInfo caret = layoutManager.computeCaret(selection.getStart(), caretView.isLineEnd());
			if (caret != null && caret.isValid()) {
				caretRect[0] = caret.x;
				caretRect[1] = caret.y;
				caretRect[2] = caret.height;
				caretRect[3] = caret.bounds.top;
				caretRect[4] = caret.bounds.height();
			}
		}
		caretView.draw(canvas, clipBounds);
		if (textSelection.isActive()) {
			if (!textSelection.isUpToDate()) {
				textSelection.update(selection);
			}
			textSelection.draw(canvas);
		}
		// The page size is read before content drawing. If it differs afterwards, a new layout is
		// requested so onMeasure can resize the view.
		if (!pageSize.equals(layoutManager.getPageSize())) {
			requestLayout();
		}
		if (hasFocus() && hasWindowFocus()) {
			if (!imeHelper.isComposing() && !textSelection.isActive() && !shapeSelector.isSelected()
					&& selection.getShapeSelection().count() <= 0) {
				if (!selection.hasSelection()) {
					if (hasSelectionHandle && selectionHandle != null && !selectionHandle.isShowing()) {
						selectionHandle.show();
					}
				} else if (hasCursorHandle && cursorHandle != null && !cursorHandle.isShowing()) {
					cursorHandle.show();
				}
			}
			if (selectionHandle != null && selectionHandle.isShowing() && !selectionHandle.isDragging()) {
				selectionHandle.updatePosition();
				selectionHandle.refreshPosition();
			}
			if (cursorHandle != null && cursorHandle.isShowing() && !cursorHandle.isDragging()) {
				cursorHandle.updatePosition();
				cursorHandle.refreshPosition();
			}
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Pending IME input is reset before the caret, handles and menus react to the focus
		// change.
		imeHelper.resetInput();
		updateFocusState(focused);
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return imeHelper.onCreateInputConnection(outAttrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Stores the id of the first pointer, so that handleTouchEvent follows only this
			// pointer during a handle drag.
			activePointerId = event.getPointerId(0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * measure caret view.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int newWidth = getSpecSizeValue(widthMeasureSpec);
		int newHeight = getSpecSize(heightMeasureSpec);
		boolean widthHasChanged = false;
		
		if ((newWidth > 0) && (newHeight > 0)) {
			if ((lastWidth != newWidth) && scrollSaved) {
				lastWidth = newWidth;
				widthChanged = true;
				scrollSaved = false;
			}
			if (lastHeight != newHeight) {
				// A jump larger than keyboardThreshold is read as the keyboard opening or closing.
				// For example, at density 2 the threshold is 180, so a height going from 1200 to
				// 700 sets imeVisible to true, and going back from 700 to 1200 clears it and
				// closes the menu.
				boolean heightHasChanged = Math.abs(lastHeight - newHeight) > keyboardThreshold;
				if (heightHasChanged) {
					if (!widthChanged) {
						widthHasChanged = !softKeyboardShown;
						if (lastHeight > newHeight) {
							imeVisible = true;
						} else {
							dismissContextMenu();
							imeVisible = false;
						}
					} else {
						widthHasChanged = false;
					}
				} else if (lastHeight == 0){
					// force scroll to cursor when view's layout changed
					widthHasChanged = Math.abs(lastHeight - newHeight) > 30 && !widthChanged;
				}
				// The externally set keyboard flag is used once and then cleared.
				softKeyboardShown = false;
				lastHeight = newHeight;
			}
			
			PageSize pageRect = getPageRect();
			
			if (0 == zoomController.layoutMode) {
				// In mode 0 the page is at least as wide as the widest line. The minimum zoom is
				// whichever ratio makes the page fill the view in both directions. For example, if
				// the view is 600 units wide against a page 1200 wide (0.5) and 400 units tall
				// against 1600 (0.25), the minimum is 0.5.
				pageRect.width = Math.max(pageRect.width, layoutManager.getMaxLineWidth());
				minZoomScale = Math.max(newWidth * UnitConstants.PX_TO_UNIT_X / pageRect.width,
						newHeight * UnitConstants.PX_TO_UNIT_Y / pageRect.height);
			} else {
				// Only on the first measure after init, when the minimum is still 0, the page
				// width is limited to the paragraph width. Then the saved zoom is applied, or 2.5
				// if the minimum is below that.
				if (minZoomScale <= 0) {
					ParagraphLayout paraLayout = null;

					paraLayout = document.getParagraphLayout(selection.getStart());
					if (pageRect.width> paraLayout.getWidth()) {
						pageRect.width = paraLayout.getWidth();
					}
					minZoomScale = Math.max(newWidth * UnitConstants.PX_TO_UNIT_X / pageRect.width,
							newHeight * UnitConstants.PX_TO_UNIT_Y / pageRect.height);
					float savedZoom = ((Writer) getContext()).getSavedZoom();
					if(savedZoom > 0) {
						setNewZoomScale(savedZoom);
					}else if(minZoomScale < 2.5f){
						setNewZoomScale(2.5f);
					}
					
				}
				// After the first measure, the renderer's content width replaces the page width
				// once it is known.
				if (null != contentCache && contentCache.getContentWidth() > 0) {
					pageRect.width = contentCache.getContentWidth();
				}
			}
			float zoom = zoomController.zoom;
			// A zoom below the current minimum is raised to it before the size is computed.
			if (zoom < minZoomScale) {
				zoom = minZoomScale;
				setNewZoomScale(zoom);
			}
			newWidth = (int) (pageRect.width * zoom * UnitConstants.UNIT_TO_PX_X);
			newHeight = (int) (zoom * pageRect.height * UnitConstants.UNIT_TO_PX_Y);
			// The renderer gets the zoomed content width together with the raw spec sizes.
			contentCache.setSize(newWidth, getSpecSizeValue(widthMeasureSpec), getSpecSize(heightMeasureSpec));

			if (widthChanged) {
				widthChanged = false;
			}
		} else {
			// A zero height while the keyboard is up schedules imeScrollTask in 300 ms, cancelling
			// any copy already queued.
			if (newHeight == 0 && imeVisible && getPageRect().height > 0) {
				removeCallbacks(imeScrollTask);
				postDelayed(imeScrollTask, 300);
			}
			widthHasChanged = false;
		}
		
		// Once the view is measured, a visible balloon view is asked to lay itself out again.
		setMeasuredDimension(newWidth, newHeight);
		BalloonView view = getBalloonView();
		if (view != null && view.getVisibility() == VISIBLE) {
			view.requestLayout();
		}
		
		// The deferred scroll needs a non-empty page and a range shorter than 100 cps. For
		// example, with 40..200 selected no scroll is made.
		if ((widthHasChanged || pendingScroll) && getPageRect().height > 0 && ((selection.getEnd() - selection.getStart()) < 100)) {
			if (!pendingScroll) {
				pendingCursor = selection.getEnd();
			}
			pendingScroll = false;
			final TextEditor editor = this;
			// Runs after 500 ms. If there is a collapsed selection, the caret is shown when
			// focused, and then the view scrolls without animation to pendingCursor.
			postDelayed(new Runnable() {
				public void run() {
					if (editor.selection != null) {
						if (editor.selection.getEnd() != -1 && !editor.selection.hasSelection()) {
							editor.setCaretVisible(editor.isFocused());
						}
						editor.scrollToCursor(editor.pendingCursor, false);
					}
				}
			}, 500);	
			
		}
	}
	
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		caretView.onWindowFocusChanged(hasFocus);
		// The view counts as focused only when the window also has focus. Losing window focus also
		// clears the action-pressed state.
		updateFocusState(hasFocus && isFocused());
		if(!hasFocus) {
			imeHelper.setActionPressed(false);
		}
	}
	
	@Override
	public boolean onTrackballEvent(final MotionEvent event) {
		return super.onTrackballEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// The gesture detector sees each event before normal dispatch, so taps and long presses
		// are detected even when onTouchEvent or the parent consumes the event.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev); 
	}

	@Override
	public void requestLayout() {
		// A visible balloon view is laid out together with this view.
		super.requestLayout();
		BalloonView balloon = getBalloonView();
		if (balloon != null && balloon.getVisibility() == VISIBLE) {
			getBalloonView().requestLayout();
		}
	}
	
	/**
	 * Scrolls so that the point [x, y] is visible.
	 *
	 * @param x the target x
	 * @param y the target y
	 * @param animated the animate
	 */
	public final void scrollToPoint(final int x, final int y, final boolean animated) {
		getScrollView().getDrawingRect(scratchRect);
		final Rect rect = new Rect(x, y, x, y);
		Rect visible = scratchRect;
		final int edgeMarginH = (int) (50 * OfficeApp.density);
		final int edgeMarginV =  (int) (50 * OfficeApp.density);
		int vertiMarginDistance = edgeMarginV;
		final int horiMarginDistance = edgeMarginH;
		/* when the view was filled with one line, then no vertical margin needed */
		if (visible.height() <= rect.height() + 2 * vertiMarginDistance) {
			vertiMarginDistance = 0;
		}
		
		int verticalDelta = 0;
		if (rect.top <= visible.top + vertiMarginDistance) {
			verticalDelta = rect.top - visible.top - vertiMarginDistance;
		} else if (rect.top >= visible.bottom - vertiMarginDistance) {
			verticalDelta = vertiMarginDistance + (rect.bottom - visible.bottom);
		}
		
		int horizontalDelta = 0;
		if (rect.left <= visible.left + horiMarginDistance) {
			horizontalDelta = rect.left - visible.left - horiMarginDistance;
		} else if (rect.left >= visible.right - horiMarginDistance) {
			horizontalDelta = rect.left - visible.right + horiMarginDistance;
		}

		int[] outputDelta = new int[] { horizontalDelta, verticalDelta};
		scrollByAmount(outputDelta[0], outputDelta[1], animated);
	}

	/**
	 * Scrolls to cursor with animation.
	 *
	 * @param cp the cp
	 */
	public final void scrollToOffset(final int cp) {
		scrollToCursor(cp, true);
	}

	/**
	 * Places the caret at cp and shows the cursor handle and context menu.
	 *
	 * @param cp the cp
	 * @param atLineStart whether the caret is at the start of the line
	 */
	public final void placeCursor(final int cp, final boolean atLineStart) {
		// A cp of 0 or less leaves the selection as it is. atLineStart is inverted into the
		// caret's line-end flag.
		if (cp > 0) {
			setInsertSelection(cp, !atLineStart);
		}
		requestEditFocus();
		caretView.moveTo(selection.getStart());
		// The cursor handle is shown straight away, and the text menu follows 300 ms later.
		getCursorHandle().show();
		showContextMenuDelayed();
	}

	/**
	 * Places the caret at the hit position and shows the cursor handle and context menu.
	 *
	 * @param x the x-axis offset
	 * @param y the y-axis offset
	 */
	public final void placeCursorAt(final float x, final float y) {
		// If the hit test fails, the caret keeps its place, but focus, the handle and the menu are
		// still applied.
		final HitResult hit = hitTest(x, y);
		if (hit != null) {
			setInsertSelection(hit.getCp(), hit.isAtLineEnd());
		}
		requestEditFocus();
		caretView.moveTo(selection.getStart());
		getCursorHandle().show();
		showContextMenuDelayed();
	}

	/**
	 * Scrolls to cursor.
	 *
	 * @param cp the cp
	 * @param animated the animate
	 */
	public final void scrollToCursor(final int cp, final boolean animated) {
		// Uses the same 50 dp margins as scrollToPoint, but with the caret's position and bottom
		// edge. A negative cp or an invalid caret makes no scroll. After a scroll, the title bar
		// collapses once the vertical scroll is more than 10 px.
		int dy;
		int dx;
		if (cp >= 0) {
			final CaretInfo caret = layoutManager.getCaretInfo(cp, caretView.isLineEnd());

			if( null != caret && caret.isValid()) {
				getScrollView().getDrawingRect(scratchRect);
				final int edgeMarginH = (int) (50 * OfficeApp.density);
				final int edgeMarginV =  (int) (50 * OfficeApp.density);
				int vertiMarginDistance = edgeMarginV;
				final int horiMarginDistance = edgeMarginH;
				/* when the view was filled with one line, then no vertical margin needed */
				if (scratchRect.height() <= caret.height + vertiMarginDistance) {
					vertiMarginDistance = 0;
				}
				if (caret.y <= scratchRect.top + vertiMarginDistance) {
					dy = (int) caret.y - scratchRect.top - vertiMarginDistance;
				} else if (caret.y >= scratchRect.bottom - vertiMarginDistance) {
					dy =  (vertiMarginDistance + ((int) caret.bottom - scratchRect.bottom));
				} else {
					dy = 0;
				}

				if (caret.x <= scratchRect.left + horiMarginDistance) {
					dx = (int) caret.x - scratchRect.left - horiMarginDistance;
				} else if (caret.x >= scratchRect.right - horiMarginDistance) {
					dx = (int) caret.x - scratchRect.right + horiMarginDistance;
				} else {
					dx = 0;
				}
				if ((dx != 0) || (dy != 0)) {
					if (animated) {
						getScrollView().smoothScrollBy(dx, dy);
					} else {
						getScrollView().scrollBy(dx, dy);
					}
					if (titleBar != null && getScrollView().getScrollY() > 10) {
						titleBar.setTitleHeight(0);
					}
				}
			}
		} 
	}

	/**
	 * Invalidate caret view.
	 *
	 * @param startCp the start cp
	 * @param endCp the end cp
	 * @param reDraw whether to invalidate the view area too
	 */
	public final void invalidateCaret(final int startCp, final int endCp, final boolean reDraw) {
		// For a range, the caret is hidden and the padded range rect is invalidated in the
		// renderer, and in the view too when reDraw is set. For a collapsed range, the selection
		// UI is refreshed first so that the caret rect is current.
		if (startCp != endCp) {
			setCaretVisible(false);
			Rect rect = computeRangeRect(startCp, endCp);
			if (null != rect) {
				invalidateArea(rect);
				if (reDraw) {
					invalidate(rect);
				}
			}
		} else {
			this.updateSelectionUi();
			caretView.getCaretRect(scratchRect, endCp);
			invalidateArea(scratchRect);
			if (reDraw) {
				invalidate(scratchRect);
			}
		}
	}

	/**
	 * Invalidates drawing area of range in range. Especially, invalidates caret
	 * or selection
	 */
	public final void invalidateRange(final int srcStart, final int srcEnd, final int destStart, final int destEnd, final boolean reDraw) {
		// If either range is collapsed, each one is handled by invalidateCaret. Otherwise both
		// padded rects are merged, or whichever one exists is used.
		if (srcStart == srcEnd || destStart == destEnd) {
			invalidateCaret(srcStart, srcEnd, reDraw);
			invalidateCaret(destStart, destEnd, reDraw);
			return;
		}
		
		setCaretVisible(false);
		Rect rect1 = computeRangeRect(srcStart, srcEnd);
		Rect rect2 = computeRangeRect(destStart, destEnd);
		Rect rangeRect;
		if (rect2 != null && rect1 != null) {
			rect2.union(rect1);
			rangeRect = rect2;
		} else if (rect2 == null) {
			rangeRect = rect1 != null ? rect1 : null;
		} else {
			rangeRect = rect2;
		}
		if (null != rangeRect) {
			invalidateArea(rangeRect);
			if (reDraw) {
				invalidate(rangeRect);
			}
		}
	}

	/**
	 * Selects shape area and scrolls.
	 *
	 * @param area the area to select
	 */
	public final void selectShapeAndScroll(final SelectionArea area) {
		// Selects the area and then scrolls, with animation, to the area's start.
		selection.setArea(area);
		this.scrollToCursor((area.getStart()), true);
	}

	/**
	 * Invalidate the area in {@code rect}.
	 *
	 * @param rect the area to invalidate
	 */
	public final void invalidateArea(final Rect rect) {
		// Only the renderer's cached area is marked here. Redrawing the view takes a separate
		// invalidate call, which is why invalidateCaret has its reDraw flag.
		this.contentCache.invalidateRect(rect);
	}

	/**
	 * Show menu items for the selected shape.
	 * @return true, if successful
	 * @param isShapeMenu item
	 */
	public final boolean showMenuItems(boolean isShapeMenu) {
		 // In read mode no menu is built and false is returned.
		 if(((Writer)getContext()).isReadModeActive()) {
		     return false;
		 }		     
         List<ButtonBar.ButtonItem> items = new ArrayList<ButtonBar.ButtonItem>() ;
         final Context context = getContext();
         if (isShapeMenu) {
             items.add(new ButtonBar.ButtonItem(context.getString(R.string.picstyle), -994));
             items.add(new ButtonBar.ButtonItem(context.getString(R.string.wrap), -993));
             items.add(new ButtonBar.ButtonItem(context.getString(R.string.layers), -992));
         } else {             
             items.add(new ButtonBar.ButtonItem(context.getString(R.string.delete), -996));            
         }
         
         // Any open menu is closed before the new one replaces it. The new menu opens at the shape
         // selector's last touch point.
         ButtonBar bar = new ButtonBar(context, items);
         if ((contextMenu != null) && contextMenu.isShowing()) {
             contextMenu.dismiss();
         }
         final TextEditor view = this;
         contextMenu = new ContextMenuActions(view, bar);
         final MotionEvent cursor = shapeSelector.getTouchEvent();
         contextMenu.showAt((int) cursor.getX(), (int) cursor.getY());
         bar.setOnButtonItemClickListener(new ContextMenuActions.ButtonClickListener() {
             @Override
             public void onButtonClick(final View button) {
                 ((Writer)view.getContext()).getCommandManager().execute(new ButtonCommand(button));
                 // Every button runs its command. All buttons close the menu except the one with
                 // id -997, which leaves it open.
                 if (button.getId() != -997) {
                     view.contextMenu.dismiss();
                 }
             }
         });

         return true;
 	}

	/** Shows the shape menu with the delete item. */
	public final boolean showDeleteMenu() {
		return showMenuItems(false);
	}

	public final void showMenuDelayed(final boolean isShapeMenu) {
		final TextEditor editor = this;
		// Waits 300 ms and then builds the shape menu or the delete menu.
		postDelayed(new Runnable() {
            public void run() {
                editor.showMenuItems(isShapeMenu);
            }
        }, 300);
	}

	/**
	 * Show context menu delayed.
	 */
	public final void showContextMenuDelayed() {

		final TextEditor editor = this;
		// The text menu is built 300 ms later, using the selection as it is at that time.
		postDelayed(new Runnable() {
			public void run() {
				editor.showTextMenu();
			}
		}, 300);
	}

	/**
	 * Invoke context menu with current selection.
	 */
	public final boolean showTextMenu() {
		
		if(!((Writer)getContext()).isEditable()) {
			return false;
		}
		
		if ((null != selectionHandle) && selectionHandle.isShowing()
				&& selectionHandle.isDragging()) {
			return false;
		}
		if ((null != cursorHandle) && cursorHandle.isShowing()
				&& cursorHandle.isDragging()) {
			return false;
		}
		dismissContextMenu();
		Context context = getContext();
		List<ButtonBar.ButtonItem> items = new ArrayList<ButtonBar.ButtonItem>();
		final Context currentContext = getContext();
		if (selection.hasSelection()) {
			if (canCopy()) {
		        final String copy = currentContext.getString(R.string.copy);
		        items.add(new ButtonBar.ButtonItem(copy, android.R.id.copy));
		    }
		    if (canCut()) {
		        final String cut = currentContext.getString(R.string.cut);
		        items.add(new ButtonBar.ButtonItem(cut, android.R.id.cut));
		    }
		    if (canPaste()) {
		    	final String paste = currentContext.getString(R.string.paste);
		    	items.add(new ButtonBar.ButtonItem(paste, android.R.id.paste));
		    }
		}else{
			final FieldRange hyperlinkField = selection.getHyperlinkRange();
			if ((hyperlinkField != null) && hyperlinkField.getFieldCount() > 0
					&& hyperlinkField.getField(0).getType() == 1) {
		        final String hyperlink=currentContext.getString(R.string.hyperlink);
			    items.add(new ButtonBar.ButtonItem(hyperlink, -999));
			}
	        
	        final String selectText=currentContext.getString(R.string.selectText);
	        items.add(new ButtonBar.ButtonItem(selectText, android.R.id.startSelectingText));

		    final String selectAll = currentContext.getString(R.string.selectAll);
		    items.add(new ButtonBar.ButtonItem(selectAll, android.R.id.selectAll));

		    if (canPaste()) {
		    	final String paste = currentContext.getString(R.string.paste);
		    	items.add(new ButtonBar.ButtonItem(paste, android.R.id.paste));
		     }
		}
		if (!OfficeApp.getInstance().isReadonlyVersion()) {
			final Writer writer = (Writer) currentContext;
			if (writer.isReadModeActive()) {
				String readMode = currentContext.getString(R.string.writer_edit);
				items.add(new ButtonBar.ButtonItem(readMode, android.R.id.keyboardView));			
			} else {
				String keyboard = currentContext.getString(R.string.showkeyboard);
				items.add(new ButtonBar.ButtonItem(keyboard, android.R.id.keyboardView));
			}
			
			InputMethodManager mInputManager = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			boolean check = ((null != mInputManager) && mInputManager.isActive(this));
			if (check && !writer.isReadModeActive()) {
				String switchIme = currentContext.getString(R.string.inputMethod);
				items.add(new ButtonBar.ButtonItem(switchIme, android.R.id.switchInputMethod));	
			}
		}
		
		ButtonBar buttonBar = new ButtonBar(context, items);
		final TextEditor view = this;
		buttonBar.setOnButtonItemClickListener(new ContextMenuActions.ButtonClickListener() {
			@Override
			public void onButtonClick(final View button) {
				((Writer)view.getContext()).getCommandManager().execute(new ButtonCommand(button));
				view.dismissContextMenu();
			}
		});

		contextMenu = new ContextMenuActions(this, buttonBar);
		// For a range, the menu is centred over the range rect, or over the visible rect if that
		// lookup fails, and raised by two 12-unit margins converted to pixels.
		if (selection.hasSelection()) {
			Rect rect = new Rect();
			getScrollView().getDrawingRect(rect);
			Rect rangeRect = layoutManager.getRangeRect(selection.getStart(), selection.getEnd(), rect);
			if (null != rangeRect) {
				rect = rangeRect;
			}
			final int margin = (int) UnitConverter.toPixels(12);
			contextMenu.showAt((rect.left + rect.right) / 2, rect.top - 2 * margin);
		} else {
			CaretInfo caretInfo = layoutManager.getCaretInfo(selection.getStart(), caretView
					.isLineEnd());
			if (null == caretInfo) {
				// Without caret info the menu has already been built and stored, but it is not
				// shown, and false is returned.
				return false;
			}
			contextMenu.showAt((int) caretInfo.x, (int) caretInfo.y);
		}
		return true;
	}

	/** Returns {@code true} if soft input is currently shown. */
	public final boolean isSoftInputShown() {
		return imeVisible;
	}

	/**
	 * Shows soft input.
	 *
	 * @return true, if successful
	 */
	public final boolean showSoftInput() {
		// imeVisible is set before the request is made. The return value is whatever the input
		// method manager reports.
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean showed = false;
		if (null != inputMethodManager) {
			imeVisible = true;
			showed = inputMethodManager.showSoftInput(this, 0);
		}
		return showed;
	}

	/** Hides soft input. */
	public final void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != inputMethodManager) {
			// Hides the keyboard for this view's window token and clears imeVisible. Nothing
			// happens if the input method manager is missing.
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
			imeVisible = false;
		}
	}

	public final boolean isReadOnlyMode() {
		Writer writer = ((Writer) getContext());
		// Full-screen mode is what this editor treats as read-only.
		boolean readOnly = writer.isFullScreen();
		return readOnly;
	}

	/** Called when application layout changed. */
	@Override
	public final void onOrientationLayout(final int width) {
		if (0 == zoomController.layoutMode) {
			hideSoftInput();
			PageSize pageRect = getPageRect();
	        float zoomRatio = DateUtil.getScreenWidth(getContext()) * zoomFactor
	                / (pageRect.width * UnitConstants.UNIT_TO_PX_X);
			zoomController.setZoom(zoomRatio);
	        rulerView.setScale(zoomRatio);
	        textSelection.setScale(zoomRatio);
	        /* do scroll after layout complete */
	        float scale = zoomController.zoom;
	        PageSize rect = getPageRect();
            final int tx = (int) (scrollFractionX
                    * (rect.width * scale * UnitConstants.UNIT_TO_PX_X));
            final int ty = (int) (scale * rect.height
                    * UnitConstants.UNIT_TO_PX_Y * scrollFractionY);
            postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScrollView().scrollTo(tx, ty);
                    }
                }, 300);
            updateSelectionUi();
		} else {
			hideSoftInput();
			zoomController.fitWidth();
			zoomController.relayout(false);
			updateSelectionUi();
		}
		
	}

	public final void invalidateObject(final int cp) {
		if (cp >= 0) {
			// The current page is laid out first so the shape at the cp can be found. Its bounds
			// at the current zoom are then invalidated.
			PageLayout page = layoutManager.getCurrentPage();
			layoutManager.layoutPage(page);
			ShapeLayout shape = page.findShape(cp);
			if (null == shape) {
				return;
			}
			if (zoomController != null) {
				RectF rect = ShapeGeometry.getBounds(shape, zoomController.zoom);
				this.invalidateArea(new Rect((int) rect.left, (int) rect.top,
						(int) rect.right, (int) rect.bottom));
			}
		}
	}

	/**
	 * Runs a MenuCommand for the listed ids and returns true for each of them, even when the cut,
	 * copy or paste check fails. Any other id returns false.
	 */
	public final boolean onTextContextMenuItem(final int id) {
	    switch (id) {        
        case android.R.id.selectAll:
            ((Writer) getContext()).getCommandManager().execute(new MenuCommand(id));
            return true;
        case -900:
        case -899:
        case android.R.id.startSelectingText:
        case R.id.writer_edittoolbar_saveBtn:
        case R.id.writer_edittoolbar_undoBtn:
        case R.id.writer_edittoolbar_redoBtn:
            ((Writer) getContext()).getCommandManager().execute(new MenuCommand(id));
            return true;
        case android.R.id.cut:
            if (canCut()) {
                ((Writer) getContext()).getCommandManager().execute(new MenuCommand(id));
            }
            return true;
        case android.R.id.copy: 
            if (canCopy()) {
                ((Writer) getContext()).getCommandManager().execute(new MenuCommand(id));
            }
            return true;
        case android.R.id.paste:
            if (canPaste()) {
                ((Writer) getContext()).getCommandManager().execute(new MenuCommand(id));
            }
            return true;
        case android.R.id.switchInputMethod:
            showSoftInput();
            return true;
        default:
            break;
        }
        return false;
    }
	
	/**
	 * Gets scroll view.
	 *
	 * @return the scroll view
	 */
	public final EditScrollView getScrollView() {
		// Walks up the parent chain to the nearest EditScrollView, and returns null if there is
		// none.
		ViewParent viewParent = getParent();
		while (viewParent != null) {
			if (viewParent instanceof EditScrollView) {
				return (EditScrollView) viewParent;
			}
			viewParent = viewParent.getParent();
		}
		return null;
	}

	public final ZoomController getZoomController() {
		return zoomController;
	}

	/** Returns the size part of a measure spec. */
	private static int getSpecSizeValue(final int value) {		
		int result;
		MeasureSpec.getMode(value);
		result = MeasureSpec.getSize(value);
		return result;
	}

	/** Shows caret on screen. */
	public void setCaretVisible(final boolean visible) {
		// While a shape or inline shape is selected, the caret stays hidden whatever value is
		// passed in.
		final boolean show = (selection.getObjectType() == ObjectType.INLINESHAPE)
				|| (selection.getObjectType() == ObjectType.SHAPE) ? false : visible;
		caretView.setVisible(show);
	}	

	/** Puts caret to the left of the inserting character with specific logical document cp. */
	public void setInsertSelection(final int newCp, final boolean isLineEnd) {
		// The line-end flag is set before selecting, so the caret is placed on the intended side
		// of a wrap.
		caretView.setLineEnd(isLineEnd);
		selection.select(newCp, newCp, false);
		clearSelection();
	}

	/**
	 * Sets new zoom scale, optionally zooming around the center of the scroll view.
	 * 
	 * @param newZoomScale
	 * @param scrollAmountUnKnow - True to use the center of the scroll view as zoom focus.
	 */
	public void setNewZoomScale(float newZoomScale, boolean scrollAmountUnKnow) {
		// With an unknown scroll, the zoom is centred on the middle of the scroll view instead of
		// the last focus point.
		if (scrollAmountUnKnow) {
			focusX = getScrollView().getWidth() * 0.5f;
			focusY = getScrollView().getHeight() * 0.5f;
		}

		setNewZoomScale(newZoomScale);
	}

	/** Sets new zoom scale to current layout manager. */
	public void setNewZoomScale(float newZoomScale) {
		final ZoomController zoomController = this.zoomController;
		
		if (newZoomScale < minZoomScale) {
			newZoomScale = minZoomScale;
		} else if (newZoomScale > maxZoomScale) {
			newZoomScale = maxZoomScale;
		}
		float oldZoom = zoomController.zoom;
		if (oldZoom == newZoomScale) {
			return;
		}
		zoomController.setZoom(newZoomScale);
		setCaretVisible(isFocused());
		PageSize pageRect = getPageRect();
		final float scale = this.zoomController.zoom;
		zoomFactor = pageRect.width * scale * UnitConstants.UNIT_TO_PX_X / DateUtil.getScreenWidth(getContext());		
		pageRect = getPageRect();
		final int currentHeight = (int) (pageRect.height * newZoomScale * UnitConstants.UNIT_TO_PX_Y);
		if (getHeight() < currentHeight) {	
		    layout(0, 0, (int) (pageRect.width * newZoomScale * UnitConstants.UNIT_TO_PX_X), currentHeight);
		}
		int scrollX = getScrollView().getScrollX();
		int scrollY = getScrollView().getScrollY();
		float changedRatio =  1.0f / oldZoom * newZoomScale;
		float multiplier = changedRatio - 1.0f;
		int newScrollX = Math.round(scrollX * changedRatio + multiplier * focusX);
		int newScrollY = Math.round(multiplier * focusY + scrollY * changedRatio);
		
		EditScrollView view = getScrollView();
		// Only the horizontal scroll is clamped to the content width before the rulers and the
		// scroll view get it.
		int validScrollX = EditScrollView.clampScrollX(newScrollX, view.getWidth()-view.getPaddingLeft()-view.getPaddingRight(), getWidth());
		updateRulers(validScrollX, newZoomScale);
		view.scrollTo(validScrollX, newScrollY);
	}
	
	/** Updates caret, rulers and text selection after the selection or layout changed. */
	public final void updateSelectionUi() {
		// For a collapsed selection, the caret is reset and shown according to focus, and the
		// ruler indents follow the paragraph. In layoutMode 1 or full screen, the method returns
		// before refreshing the text selection.
		if (this.selection.getStart() == this.selection.getEnd()) {
            resetCaretRect();
            setCaretVisible(this.isFocused());
            if (this.zoomController.layoutMode == 1
                    || this.isReadOnlyMode()) {
                return;
            }
            if (rulerView != null) {
                final ParagraphFormat para = this.selection.getParagraphFormat();
                rulerView.setFirstLineIndent(para.getFirstLineIndent());
                rulerView.setHangingIndent(para.getHangingIndent());
                rulerView.setRightIndent(para.getRightIndent());
                rulerView.invalidate();
            }
		}
        textSelection.refresh();
        if(textSelection.isActive())
        {
            this.invalidate();
        }
	}

	/**
	 * Get a raw rect which indicates the rect
	 * of the page. The returned rect is not zoomed.
	 *
	 * @return The page rect.
	 */
	public final PageSize getPageRect() {
		// The height of the first paragraph's layout is used when the page has no height of its
		// own. In non-continuous layouts it is added to the page height. The adjusted height is
		// written into the PageSize object returned by the layout manager.
		final ParagraphLayout paragraph = document.getParagraphLayout(selection.getStart());
		final PageSize rect = layoutManager.getPageSize();
		if (rect.height <= 0) {
			rect.height = paragraph.getHeight();
		} else if (!layoutManager.isContinuous()) {
			rect.height = paragraph.getHeight() + rect.height;
		}
		return rect;
	}

	public final PageSize getContentRect() {
		PageSize rect = getPageRect();
		ParagraphLayout paragraph = document.getParagraphLayout(selection.getStart());
        // The paragraph's left and right margins are taken off the page width.
        rect.width -= paragraph.getRightMargin() + paragraph.getLeftMargin();
		return rect;
	}

	public final CaretView getCaretView() {
		return caretView;
	}

	public final boolean isCaretAtLineEnd() {
		return caretView.isLineEnd();
	}

	public final Selection getSelection() {
		return selection;
	}

	public final BorderRulerView getRulerView() {
		return rulerView;
	}

	public void setBorderRulerView(BorderRulerView rulerView) {
		this.rulerView = rulerView;
	}

	public void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	public void setOnEditorActionListener(ImeHelper.EditorActionListener listener) {
		imeHelper.setOnEditorActionListener(listener);
	}

	public void setOnScaleChangedListener(OnScaleChangedListener scaleChangedListener) {
		this.scaleChangedListener = scaleChangedListener;
	}

	public void setPauseEvent(boolean pauseEvent) {
		this.pauseEvent = pauseEvent;
	}
	
	/**
	 * A positive scale rescales the rulers and the text selection and reloads the indents, except
	 * in layoutMode 1 or full screen. A scale of zero or below, such as the -1 from
	 * onViewScrolled, only moves the rulers.
	 */
	private void updateRulers(float scrollX, float scaleChanged) {
		if (rulerView != null) {
			rulerView.setScroll_X(scrollX);
			if (scaleChanged > 0.0f) {
				rulerView.setScale(scaleChanged);
				textSelection.setScale(scaleChanged);
				if (1 == zoomController.layoutMode || isReadOnlyMode()) {
					return;
				}
				ParagraphFormat para = selection.getParagraphFormat();
				rulerView.setFirstLineIndent(para.getFirstLineIndent());
				rulerView.setHangingIndent(para.getHangingIndent());
				rulerView.setRightIndent(para.getRightIndent());
				textSelection.update(selection);
			}
			rulerView.invalidate();
		}
	}
	
	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}
	
    public void setCaretLineEndCp(final boolean isLineEnd) {
        caretView.setLineEnd(isLineEnd);
    }
    
    /**
     * The shape is found through the anchor table for inline shapes, or by the hit index for
     * floating ones. The selection then covers the single anchor cp, from cp to cp + 1, and the
     * caret is hidden.
     */
    public void setShapeSelection(final HitResult sel) {
        selection.setObjectType(sel.getHitType());
        int cp = sel.getIndex();
        if (sel.getHitType() == ObjectType.INLINESHAPE) {
            int docCp = sel.getCp();
            cp = document.getShapeAnchors().indexAt(docCp);
        }
        SelectedShape selShape = sel.getSelectedShape();
        if (null == selShape) {
            final DrawingObject docRun = document.getDrawingObjects().getObject(cp);
            // A shape picked by cp is expected to exist in the drawing objects.
            assert null != docRun;
            selShape = new SelectedShape(docRun);
        } else {
            shapeSelector.setFrame(selShape.getFrame());
        }
        selection.getShapeSelection().add(selShape);
        
        cp = document.getShapeAnchors().cpAt(cp);
        selection.setRange(cp, cp + 1);
        
        caretView.setVisible(false);
    }
    
    /**
     * Saves the scroll position relative to the page size before a
     * configuration change.
     */
    @Override
    public final void onConfigChanged() {
        scrollSaved = true;
        final ZoomController zoomController = getZoomController();
        final float scale = zoomController.zoom;
        final PageSize rect = getPageRect();
        scrollFractionX = (float) getScrollView().getScrollX()
                / (rect.width * scale * UnitConstants.UNIT_TO_PX_X);
        scrollFractionY = (float) getScrollView().getScrollY()
                / (scale * rect.height * UnitConstants.UNIT_TO_PX_Y);
    }
    
    /** The ratio of current horizontal scroll amount and view width. */
    private float scrollFractionX = 1.0f;
    /** The ratio of current vertical scroll amount and view height. */
    private float scrollFractionY = 1.0f;
    
    /**
     * Called whenever the contents of the view has been scrolled. It is used to
     * refresh rulers, title bar, balloon view and menus.
     * 
     * @param x Current horizontal scroll origin.
     * @param y Current vertical scroll origin.
     * @param oldx Previous horizontal scroll origin.
     * @param oldy Previous vertical scroll origin.
     */
    @Override
    public final void onViewScrolled(final int x, final int y, final int oldx, final int oldy) {
    	final ZoomController zoomController = this.zoomController;
        if (0.0f != zoomController.zoom) {
            final float ly = (DateUtil.getScreenHeight(getContext()) / 2 + y) / zoomController.zoom
                    * UnitConstants.PX_TO_UNIT_Y;
            layoutManager.setViewportY(ly);
        }
        if (x != oldx || lastZoom != zoomController.zoom) {
        	if (x == oldx) {
    			lastZoom = zoomController.zoom;
    			updateRulers(-x, lastZoom);
    		}else if (x != oldx && lastZoom != zoomController.zoom) {
        		lastZoom = zoomController.zoom;
    			updateRulers(-x, lastZoom);
    		}else {
    			updateRulers(-x, -1f);
    		}
    	}
        
        if (titleBar != null) {
        	// The title bar is expanded again only when a fling brought the view back to y 0.
        	if (0 == y && flinged && titleBar.getTitleHeight() == 0) {
                titleBar.setTitleHeight(titleBar.getMaxTitleHeight());
                flinged = false;
            } else if (y >= titleBar.getMaxTitleHeight()
                    && titleBar.getTitleHeight() != 0) {
                titleBar.setTitleHeight(0);
            }
        }
        BalloonView balloon = getBalloonView();
        if (balloon != null && balloon.getVisibility() == VISIBLE) {
            balloon.syncScroll(x, y, oldy);
        }
        
        if (isFocused()) {
        	boolean hasPlane = false;
			if (selection.hasSelection()) {
				getScrollView().getDrawingRect(scratchRect);
				final Rect rect = layoutManager.getRangeRect(selection.getStart(), selection.getEnd(), scratchRect);
				
				if (null != rect && rect.intersect(scratchRect)) {

				    hasPlane = true;
				}
			}
			// The menu task is restarted for 500 ms only when the selected range is on screen and
			// no shape is selected. During IME composition the menu is closed instead.
			if (hasPlane && !shapeSelector.isSelected() && selection
	            .getShapeSelection().count() <= 0) {
				if (selection.hasSelection() && !imeHelper.isComposing()) {
					removeCallbacks(menuTask);
                    postDelayed(menuTask, 500);
                } else {
                    dismissContextMenu();
                }
            }
        }
        
    }
    
    /**
     * Gets balloon view.
     *
     * @return the balloon view
     */
    public final BalloonView getBalloonView() {
        return ((Writer) getContext()).getBalloonView();
    }

	public final ImeHelper getImeHelper() {
		return imeHelper;
	}

	/**
	 * Hit test.
	 * 
	 * @param x the target x-axis offset
	 * @param y the target y-axis offset
	 * @return the match hit result, or null
	 */
	public final HitResult hitTest(float x, float y) {
		// Coordinates are truncated and clamped at zero before the lookup. For example, -3.7
		// becomes 0 and 12.9 becomes 12.
		x = Math.max(0, (int) x);
		y = Math.max(0, (int) y);
		final HitResult hit = layoutManager.findHit((int) x, (int) y);
		if (null == hit) {
			return null;
		}
		return hit;
	}

	/** The document was read: the layout takes its text and the caret starts at its beginning. */
	public final void onLoadFinished() {
		// Resets the layout, puts the caret at cp 0, marks the caret rect stale, and requests a
		// new measure so the view size follows the loaded pages.
		layoutManager.reload();
		selection.select(0, 0, false);
		resetCaretRect();
		setCaretVisible(isFocused());
		requestLayout();
	}

	/** The keyboard is up and typing into this editor. */
	public final boolean isInputEnabled() {
		return imeVisible && isFocused();
	}

	/** Takes the focus and brings the keyboard up, so typing goes into the document. */
	public final void enterEditMode() {
		// Unlike updateFocusState, this shows the caret without checking for a selection, and then
		// raises the keyboard.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		caretView.setVisible(true);
		showSoftInput();
	}

	/** Listener notified when the zoom scale changes by a scale gesture. */
	public interface OnScaleChangedListener {
		void onScaleChanged();
	}
		
}
