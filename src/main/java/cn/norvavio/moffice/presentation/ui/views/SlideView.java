package cn.norvavio.moffice.presentation.ui.views;

import java.util.concurrent.atomic.AtomicBoolean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.PresentationController;
import cn.norvavio.moffice.presentation.ui.edit.controller.InsertionController;
import cn.norvavio.moffice.presentation.ui.edit.controller.SelectionController;

import unnamed.ArrowKeyHandler;
import unnamed.BitmapFileUtils;
import unnamed.CaretRenderer;
import unnamed.FloatRect;
import unnamed.IntPair;
import unnamed.InputType;
import unnamed.KeyHandler;
import unnamed.LayoutUtils;
import unnamed.ListLevelAction;
import unnamed.PointerDevice;
import unnamed.PointerEvent;
import unnamed.PresentationState;
import unnamed.SelectionRenderer;
import unnamed.SelectionType;
import unnamed.SlideBitmap;
import unnamed.SlideInputHandler;
import unnamed.SlideLayoutShell;
import unnamed.SlideManager;
import unnamed.SlideNode;
import unnamed.SlideSelection;
import unnamed.SlideTransitionRenderer;

/**
 * Shows the current slide of the presentation, with the neighbour slides beside it while the
 * user pages, and carries the caret, the text selection and the slide transition.
 */
public class SlideView extends View
		implements PptEditScrollView.OnGestureTouchListener, PptEditScrollView.OnSizeChangedListener {
	/** Gap in pixels between the current slide and its neighbours. */
	private static final int ITEM_GAP = 20;

	public enum Mode { NONE, SHAPE, CARET, SELECT }
	public enum EditMode { NONE, SHAPE, CARET, SELECT }
	public enum EditStatusMode { NONE, SHAPE, CARET, SELECT }
	public enum EditStatus { NONE, SHAPE, CARET, SELECT }

	/** The three modes below always hold the same state under the names their readers use. */
	public Mode viewMode = Mode.NONE;
	public EditMode editMode = EditMode.NONE;
	public EditStatusMode editStatusMode = EditStatusMode.NONE;

	Presentation hostContext;
	/** The slide's layout, which knows the selection type and converts coordinates. */
	SlideLayoutShell selectionController;
	/** The handles draw through the presentation's output device, so they are made on first use, after it opens. */
	private SelectionController selectionHandles;
	private InsertionController insertionController;
	/** One text selection serves the input connection, the handles and the drawing. */
	public SlideSelection textSelection;
	public SlideSelection selectionState;
	public SelectionRenderer frameOverlay;
	public SelectionRenderer selectionRenderer;

	private final CaretRenderer caret;
	private final SlideInputHandler inputHandler;
	private final SlideTransitionRenderer transitionRenderer;
	private SlideController controller;
	private SlideLayoutShell layoutShell;
	/** The touch screen as the editor's pointer device: each touch reaches the layout as a pointer event. */
	private final PointerDevice pointer = new PointerDevice() {
	};

	private final ItemState prevSlideItem = new ItemState();
	private final ItemState nextSlideItem = new ItemState();
	private ItemState touchedItem;
	private final Rect slideRect = new Rect();
	private final Rect midSlideLocation = new Rect();
	private final RectF cropRect = new RectF();
	private Rect zoomRect;
	private IntPair offset = new IntPair(0, 0);
	private float layoViewScale;
	private int backColor = -1;
	private boolean locked;
	private boolean editing;
	private boolean keyboardShown;
	private boolean transitioning;
	private boolean animating;
	private final AtomicBoolean framePending = new AtomicBoolean();

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Presentation)
			this.hostContext = (Presentation) context;
		this.textSelection = new SlideSelection(this);
		this.selectionState = this.textSelection;
		this.frameOverlay = new SelectionRenderer(this);
		this.selectionRenderer = this.frameOverlay;
		this.caret = new CaretRenderer(this);
		this.inputHandler = new SlideInputHandler(this);
		// Plain text input through the default key handler. Touches reach the slide through the
		// scroll view around it (onGestureTouch), so the slide itself takes no clicks.
		this.inputHandler.configure(null, true);
		setClickable(false);
		setLongClickable(false);
		this.transitionRenderer = this.hostContext != null ? new SlideTransitionRenderer(this, context) : null;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public static PresentationState getState() {
		return PresentationState.getCurrentState();
	}

	// ---- owners

	public final void setController(SlideController controller) {
		this.controller = controller;
	}

	/** A null layout is fetched from the controller on first use. */
	public final void setLvs(SlideLayoutShell layoutShell) {
		if (layoutShell != null && layoutShell != this.layoutShell)
			layoutShell.dispatchEvent(this.pointer);
		this.layoutShell = layoutShell;
		this.selectionController = layoutShell;
	}

	public final SlideLayoutShell getLayoutShell() {
		// The layout edits the open presentation, so it is made once one is open.
		if (this.layoutShell == null && this.controller != null && SlideManager.getPresentation() != null)
			setLvs(this.controller.getSlideLayout(this));
		return this.layoutShell;
	}

	public final SlideLayoutShell getSlideLayout() { return getLayoutShell(); }
	public final SlideLayoutShell getDocument() { return getLayoutShell(); }
	public final SlideLayoutShell getEditorView() { return getLayoutShell(); }
	public final SlideLayoutShell getEditorHost() { return getLayoutShell(); }
	public final SlideLayoutShell getEditController() { return getLayoutShell(); }
	public final SlideLayoutShell getEditor() { return getLayoutShell(); }
	public final SlideLayoutShell getPresenter() { return getLayoutShell(); }
	public final SlideLayoutShell getSlideState() { return getLayoutShell(); }
	public final SlideLayoutShell getEditState() { return getLayoutShell(); }
	public final SlideLayoutShell getGestureHandler() { return getLayoutShell(); }
	public final SlideLayoutShell getEditLayer() { return getLayoutShell(); }

	public final Presentation getPresentation() { return this.hostContext; }
	public final Presentation getOwnerPresentation() { return this.hostContext; }
	public final Presentation getLayoController() { return this.hostContext; }

	public final PresentationController getActivity() {
		return this.hostContext == null ? null : this.hostContext.getEditorContext();
	}
	public final PresentationController getPanel() { return getActivity(); }
	public final PresentationController getContainer() { return getActivity(); }

	public final SlideSelection getSelection() { return this.textSelection; }
	public final SlideSelection getSelectionManager() { return this.textSelection; }
	public final SlideSelection getTextEditor() { return this.textSelection; }
	public final SlideSelection getController() { return this.textSelection; }

	public final SelectionRenderer getSelectionRenderer() { return this.frameOverlay; }
	public final SlideLayoutShell getSelectionLayer() { return getLayoutShell(); }
	public final SelectionController getSelectionToolbar() {
		if (this.selectionHandles == null)
			this.selectionHandles = new SelectionController(this);
		return this.selectionHandles;
	}

	final InsertionController getInsertionController() {
		if (this.insertionController == null)
			this.insertionController = new InsertionController(this);
		return this.insertionController;
	}

	public final CaretRenderer getCaret() { return this.caret; }
	public final CaretRenderer getCaretView() { return this.caret; }

	public final SlideInputHandler getSlideInputHandler() { return this.inputHandler; }
	public final SlideInputHandler getInputHelper() { return this.inputHandler; }

	public final SlideTransitionRenderer getTransitionRenderer() { return this.transitionRenderer; }
	public final SlideTransitionRenderer getRenderer() { return this.transitionRenderer; }
	public final SlideTransitionRenderer getTransitionController() { return this.transitionRenderer; }

	// ---- slide items and geometry

	public final ItemState getPrevSlideItem() { return this.prevSlideItem; }
	public final ItemState getNextSlideItem() { return this.nextSlideItem; }
	public final ItemState getTouchedItem() { return this.touchedItem; }
	public final Rect getSlideRect() { return this.slideRect; }
	public final RectF getCropRect() { return this.cropRect; }
	public final int getBackColor() { return this.backColor; }

	public final void setSldFitRect(Rect rect) {
		this.slideRect.set(rect);
		this.cropRect.set(rect);
	}

	public final void setMidSlideLocation(Rect rect) {
		this.midSlideLocation.set(rect);
		setSldFitRect(rect);
		invalidate();
	}

	public final void setOffset(IntPair offset) {
		this.offset = offset;
	}

	public final void setLayoViewScale(float scale) {
		this.layoViewScale = scale;
	}

	/** Neighbours sit left and right of the slide, ITEM_GAP pixels away. */
	public final void layoutHorizontal() {
		this.prevSlideItem.setLeft(this.slideRect.left - ITEM_GAP - this.slideRect.width());
		this.nextSlideItem.setLeft(this.slideRect.right + ITEM_GAP);
		this.prevSlideItem.setTop(this.slideRect.top);
		this.nextSlideItem.setTop(this.slideRect.top);
	}

	/** Neighbours sit above and below the slide, ITEM_GAP pixels away. */
	public final void layoutVertical() {
		this.prevSlideItem.setTop(this.slideRect.top - ITEM_GAP - this.slideRect.height());
		this.nextSlideItem.setTop(this.slideRect.bottom + ITEM_GAP);
		this.prevSlideItem.setLeft(this.slideRect.left);
		this.nextSlideItem.setLeft(this.slideRect.left);
	}

	public final void refreshItems() {
		if (this.hostContext != null && this.hostContext.isPortrait())
			layoutHorizontal();
		else
			layoutVertical();
		invalidate();
	}

	/** Puts the slide back at the fit rect of the controller, with no offset and no zoom. */
	public final void resetLayout() {
		this.offset = new IntPair(0, 0);
		this.zoomRect = null;
		this.layoViewScale = 0.0F;
		relayoutSlide();
	}

	public final void relayoutSlide() {
		PresentationController editorContext = getActivity();
		// While the deck loads (INIT) its slide size is not known yet; the load sets the slide's rect itself.
		if (editorContext != null && PresentationState.getCurrentState() != PresentationState.INIT
				&& editorContext.getSlideBounds() != null)
			setSldFitRect(editorContext.getSlideBounds());
		refreshItems();
	}

	public final void refreshLayout() {
		relayoutSlide();
		requestLayout();
	}

	public final void refreshView() {
		if (getLayoutShell() != null)
			getLayoutShell().refreshView();
		postInvalidate();
	}

	public final void invalidateSlide() {
		postInvalidate();
	}

	public final void refresh() {
		invalidate();
	}

	public final void applyZoomRect(Rect rect) {
		this.zoomRect = new Rect(rect);
		setSldFitRect(rect);
		invalidate();
	}

	public final boolean isZoomed() {
		return this.zoomRect != null;
	}

	// ---- showing slides and transitions

	/** Shows the given image of slide index at once inside rect. */
	public final void animateSlide(int index, SlideBitmap bitmap, Rect rect) {
		if (rect != null)
			setSldFitRect(rect);
		if (this.transitionRenderer != null && bitmap != null)
			this.transitionRenderer.setSlideImage(bitmap);
		if (getLayoutShell() != null && index < SlideManager.getSlideCount())
			bindSlide(index);
		invalidate();
	}

	/** Points the layout at slide index, which the image is drawn through at the layout's scale. */
	private void bindSlide(int index) {
		if (getLayoutShell().getBuffer() == null)
			onScrollViewSizeChanged(getWidth(), getHeight(), 0, 0);
		getLayoutShell().setSelection((SlideNode) SlideManager.getPresentation().getPptDocument().getSlide(index).getRootNode());
	}

	/** Plays the transition from slide fromIndex to slide toIndex. */
	public final void animateSlide(int fromIndex, int toIndex) {
		runTransition(fromIndex, toIndex);
	}

	public final void runTransition(int fromIndex, int toIndex) {
		// A transition still running to the slide goes on: the worker's call once the slide's image
		// is written finds both slides captured, and would stop its frames with the animator held.
		if (this.transitionRenderer == null || isTransitioning())
			return;
		this.transitioning = true;
		this.transitionRenderer.prepare(fromIndex, toIndex);
		// An effect with no animation has already switched to the slide.
		if (this.transitionRenderer.getEffect() == null) {
			this.transitioning = false;
			invalidate();
			return;
		}
		Rect bounds = new Rect(this.slideRect);
		if (bounds.isEmpty())
			bounds.set(0, 0, Math.max(1, getWidth()), Math.max(1, getHeight()));
		if (this.transitionRenderer.captureFrom(bounds) && this.transitionRenderer.captureTo(bounds)
				&& this.transitionRenderer.getAnimator() != null)
			this.transitionRenderer.advanceFrame();
		else
			this.transitioning = false;
		invalidate();
	}

	public final void showSlide(int index) {
		updateSlideInfo(index);
		// While editing, the layout edits the slide shown, and its saved page image shows until
		// the slide is rendered again.
		if (getState() != PresentationState.DISPLAY && getLayoutShell() != null && index >= 0 && index < SlideManager.getSlideCount()) {
			bindSlide(index);
			if (this.transitionRenderer != null && SlideManager.hasFileName(index))
				this.transitionRenderer.setSlideImage(BitmapFileUtils.loadPageBitmap(index));
		}
		refreshItems();
	}

	public final void showPage(int index) {
		showSlide(index);
	}

	/** Keeps the controller's current slide in step with the slide shown. */
	public final void updateSlideInfo(int index) {
		PresentationController editorContext = getActivity();
		if (editorContext != null && editorContext.getCurrentSlideIndex() != index)
			editorContext.setCurrentSlideIndex(index);
		invalidate();
	}

	public final boolean isTransitioning() {
		return this.transitioning && this.transitionRenderer != null && this.transitionRenderer.getAnimator() != null;
	}

	public final boolean isAnimating() {
		return this.animating || isTransitioning();
	}

	public final void prepareAnimation() {
		this.animating = true;
	}

	public final void cancelTransition() {
		this.transitioning = false;
		if (this.transitionRenderer != null)
			this.transitionRenderer.release();
		this.animating = false;
	}

	public final void resumeTransition() {
		if (this.transitionRenderer != null && this.transitionRenderer.getAnimator() != null) {
			this.transitioning = true;
			this.transitionRenderer.getAnimator().startAnimation();
			invalidate();
		}
	}

	public final void release() {
		if (this.transitionRenderer != null)
			this.transitionRenderer.release();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(this.backColor);
		if (this.transitionRenderer != null)
			this.transitionRenderer.drawImage(canvas);
		// Each frame of a running transition queues the next one, one at a time: the transition's
		// frame step isn't safe to run twice at once (two frames crossing its end together leave it
		// running for good).
		if (isTransitioning() && this.framePending.compareAndSet(false, true)) {
			final Runnable frame = this.transitionRenderer.createFrameTask(System.currentTimeMillis());
			new Thread(new Runnable() {
				public void run() {
					try {
						frame.run();
					} finally {
						framePending.set(false);
					}
				}
			}).start();
		}
		this.frameOverlay.drawRegions(canvas);
		this.frameOverlay.drawSelectionFrame(canvas, canvas.getClipBounds());
		this.caret.draw(canvas, new Rect(0, 0, getWidth(), getHeight()));
	}

	// ---- touch

	/** Remembers which slide item the touch began on, then hands it to the layout. */
	public final void handleTouch(MotionEvent event) {
		if (this.locked)
			return;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			this.touchedItem = itemAt(event.getX(), event.getY());
		PointerEvent pointerEvent = new PointerEvent();
		pointerEvent.setInputType(InputType.POINTER);
		pointerEvent.setPointX((int) event.getX());
		pointerEvent.setPointY((int) event.getY());
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			this.pointer.fireDown(pointerEvent);
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
			this.pointer.fireMove(pointerEvent);
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			this.pointer.fireUp(pointerEvent);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			invalidate();
	}

	private ItemState itemAt(float x, float y) {
		if (hits(this.nextSlideItem, x, y))
			return this.nextSlideItem;
		if (hits(this.prevSlideItem, x, y))
			return this.prevSlideItem;
		return null;
	}

	private boolean hits(ItemState item, float x, float y) {
		return x >= item.getLeft() && x < item.getLeft() + this.slideRect.width()
				&& y >= item.getTop() && y < item.getTop() + this.slideRect.height();
	}

	/** The slide keeps the touch while it is zoomed or being edited, so the page does not scroll. */
	@Override
	public boolean onGestureTouch(MotionEvent event) {
		handleTouch(event);
		return this.locked || isZoomed() || this.editStatusMode != EditStatusMode.NONE;
	}

	@Override
	public void onScrollViewSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// The layout's buffer stands for the whole display, which the slide image is drawn onto.
		if (width > 0 && height > 0 && getLayoutShell() != null)
			getLayoutShell().resizeBuffer(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		refreshLayout();
		// the new buffer is drawn at the slide's fitting scale again (a show that hides the bars resizes it)
		refreshView();
	}

	/** A horizontal fling pages: to the left shows the next slide, to the right the previous one. */
	public final void handleFling(MotionEvent from, MotionEvent to, float velocityX) {
		PresentationController editorContext = getActivity();
		if (this.locked || editorContext == null || this.editStatusMode != EditStatusMode.NONE || isZoomed())
			return;
		// the show steps as its keys do: the slide comes with its transition, and past the last one the show says it has ended
		if (getState() == PresentationState.DISPLAY) {
			if (velocityX < 0)
				editorContext.nextSlide();
			else if (velocityX > 0)
				editorContext.previousSlide();
			return;
		}
		int index = editorContext.getCurrentSlideIndex();
		if (velocityX < 0 && index + 1 < SlideManager.getSlideCount())
			showSlide(index + 1);
		else if (velocityX > 0 && index > 0)
			showSlide(index - 1);
	}

	public final void endTouch() {
		this.touchedItem = null;
		invalidate();
	}

	public final void lockView() {
		this.locked = true;
	}

	public final void unlockView() {
		this.locked = false;
	}

	public final void onSingleTapConfirmed(MotionEvent event) {
		hidePopups();
		if (this.editStatusMode == EditStatusMode.SELECT)
			setEditStatusMode(EditStatusMode.CARET);
	}

	public final void selectAt(float rawX, float rawY) {
		int[] location = new int[2];
		getLocationInWindow(location);
		this.touchedItem = itemAt(rawX - location[0], rawY - location[1]);
		setEditStatusMode(EditStatusMode.SELECT);
		refreshSelectionUi();
	}

	// ---- edit modes

	public final void setEditStatusMode(EditStatusMode mode) {
		this.editStatusMode = mode;
		this.viewMode = Mode.valueOf(mode.name());
		this.editMode = EditMode.valueOf(mode.name());
		this.caret.setVisible(mode == EditStatusMode.CARET);
		invalidate();
	}

	public final void setEditStatusMode(EditStatus status) {
		setEditStatusMode(EditStatusMode.valueOf(status.name()));
	}

	public final void setEditStatusMode(EditMode mode) {
		setEditStatusMode(EditStatusMode.valueOf(mode.name()));
	}

	public final boolean isEditMode() {
		return this.editing;
	}

	public final void enterEditMode() {
		this.editing = true;
		setEditStatusMode(EditStatusMode.CARET);
	}

	public final void enterTextEdit() {
		enterEditMode();
		requestEditFocus();
		showKeyboard();
	}

	public final void cancelEditing() {
		this.editing = false;
		hideKeyboard();
		resetSelection();
	}

	/** Batches the edits of one text change into a single input-method update. */
	public final void beginEdit() {
		this.inputHandler.beginBatchEdit();
	}

	public final void endEdit() {
		this.inputHandler.endBatchEdit();
		invalidate();
	}

	public final void resetSelection() {
		hidePopups();
		setEditStatusMode(EditStatusMode.NONE);
	}

	public final void onTextSelectionStarted() {
		setEditStatusMode(EditStatusMode.SELECT);
		refreshSelectionUi();
	}

	public final void onShapeDeleted() {
		resetSelection();
		refreshView();
	}

	public final void hidePopups() {
		if (this.selectionHandles != null)
			this.selectionHandles.hide();
		if (this.insertionController != null)
			this.insertionController.hide();
		ContextMenuManager.getInstance().dismissMenu();
	}

	public final void refreshSelectionUi() {
		if (this.editStatusMode == EditStatusMode.SELECT)
			getSelectionToolbar().positionHandles();
		invalidate();
	}

	public final void refreshInsertionUi() {
		if (this.editStatusMode == EditStatusMode.CARET)
			getInsertionController().positionHandles();
		invalidate();
	}

	public final void execute(ListLevelAction action) {
		if (getLayoutShell() != null)
			getLayoutShell().handleEvent(action);
		invalidate();
	}

	/** A quick style (fill, outline, width, dash) goes to the selected shape like any edit. */
	public final void applyStyle(ListLevelAction style) {
		execute(style);
	}

	public final void insertShape(ListLevelAction command) {
		// The shape goes on the slide: text editing ends first, so that the slide's tool takes it.
		if (getLayoutShell() != null) {
			cancelEditing();
			getLayoutShell().selectActiveTool(getLayoutShell().getShape());
		}
		execute(command);
		// the new shape, in front of the others, is the one selected: a drag moves it
		if (getLayoutShell() != null)
			getLayoutShell().selectActiveTool(getLayoutShell().getShape().getChildren().getLast());
		setEditStatusMode(EditStatusMode.SHAPE);
	}

	// ---- keyboard

	public final boolean isKeyboardShown() {
		return this.keyboardShown;
	}

	public final void requestEditFocus() {
		requestFocus();
	}

	public final void showKeyboard() {
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null)
			manager.showSoftInput(this, 0);
		this.keyboardShown = true;
	}

	public final void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null)
			manager.hideSoftInputFromWindow(getWindowToken(), 0);
		this.keyboardShown = false;
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return this.editStatusMode == EditStatusMode.CARET || this.editStatusMode == EditStatusMode.SELECT;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return this.inputHandler.onCreateInputConnection(outAttrs);
	}

	/** A key pressed while the caret is in a text box goes to the installed key handler, which types, deletes or breaks the paragraph; an arrow key moves the caret. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		KeyHandler keys = this.inputHandler.getInputHandler();
		return (keys != null && onCheckIsTextEditor() && keys.onViewTextKey(this, this.textSelection, keyCode, event))
				|| (onCheckIsTextEditor() && ArrowKeyHandler.getInstance().onArrowKey(this, event, keyCode)) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		KeyHandler keys = this.inputHandler.getInputHandler();
		return (keys != null && keys.onViewKey(this, keyCode, event)) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		KeyHandler keys = this.inputHandler.getInputHandler();
		return (keys != null && onCheckIsTextEditor() && keys.onTextKey(this.textSelection, event)) || super.onKeyMultiple(keyCode, count, event);
	}

	/**
	 * 在选中区域上方显示上下文菜单
	 */
	static final class ShowContextMenuTask implements Runnable{
		/**绑定slideView,通过该变量调用slideView*/
		final SlideView slideView;
		final FloatRect bounds;
		/** 构造方法*/
		ShowContextMenuTask(SlideView paramSlideView, FloatRect paramFloatRect) 
		{
			slideView = paramSlideView;
			bounds = paramFloatRect;
		}

		public void run()
		{
			// The stored bounds are converted to view coordinates before the menu is placed.
			FloatRect localFloatRect = slideView.selectionController.getCoordinateConverter().toViewRect(bounds);
			int prompMargin = (int) LayoutUtils.dipToPx(12.0f);
			int x_padding = (int)(localFloatRect.getLeft() + localFloatRect.getWidth() / 2.0F);
			// The menu is anchored at the horizontal centre of the selection, 24 dp (twice the 12 dp
			// margin) above its top.
			int y_padding = (int)(localFloatRect.getTop() - prompMargin * 2);

			// A text selection gets the edit menu. Every other selection type gets the picture menu.
			if (slideView.selectionController.getSelectionType() == SelectionType.TEXT)
				ContextMenuManager.getInstance().showEditMenu(slideView.hostContext, slideView, x_padding, y_padding);
			else
				ContextMenuManager.getInstance().showPictureMenu(slideView.hostContext, slideView, x_padding, y_padding);
		}
	}
}
