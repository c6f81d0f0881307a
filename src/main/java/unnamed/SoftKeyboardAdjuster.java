/*
 * Detects whether the soft keyboard is open by comparing the window's visible display frame with
 * the screen height. It records that state on the editor's soft-keyboard object, notifies that
 * object's listeners, then scrolls the page view so the selected shape or text stays between the
 * title bar and the keyboard. One instance is shared through getInstance. init supplies the
 * toolbar and title bar and converts the threshold to pixels, and setEditorManager must be called
 * before adjustScrollForSoftKeyBoard does anything. Show and hide handling is skipped while the
 * panel is showing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.phone.control.titlebar.MainTitleBarLayout;

/**
 * 软盘弹出,屏幕滚动到正确位置
 */
public final class SoftKeyboardAdjuster {
    /** 软盘高度阈值(dp). */
    private static final int MIN_SOFT_KEYBOARD_THRESHOLD = 50;

    /**
     * Created lazily by getInstance; the constructor is public, so separately constructed
     * instances do not share this state.
     */
    private static SoftKeyboardAdjuster sInstance = null;
    /** 编辑器总管理器. */
    private EditorController mEditorManager;
    /** 弹出框. */
    public PhoneToolbarController mPopupWindow;
    /** 软盘高度. */
    private int mSoftKeyBoardHeight = 0;
    /** 软盘弹出时高度阈值,不大于此值认为不是软盘弹出事件. */
    private int mSoftKeyBoardThreshold = 130;
    /** 标题栏. */
    public MainTitleBarLayout mTitleBar;
    /** 调整滚动前记录的文档scrollY. */
    public int mBeforeShowSoftKeyBoardViewRectScrollY = 0;

    /**
     * 构造函数
     */
    public SoftKeyboardAdjuster() {
    }

    /**
     * 获取本类实例(单例模式)
     * 
     * @return 本类实例
     */
    public static SoftKeyboardAdjuster getInstance() {
        if (sInstance == null) {
            sInstance = new SoftKeyboardAdjuster();
        }
        return sInstance;
    }

    /**
     * 初始化
     * 
     * @param popupWindow 编辑工具栏
     * @param titleBar 标题栏
     */
    public final void init(PhoneToolbarController popupWindow, MainTitleBarLayout titleBar) {
        this.mPopupWindow = popupWindow;
        this.mTitleBar = titleBar;
        // Replaces the 130 px default with 50 dp converted to pixels, for example 150 px at
        // density 3.0. titleBar must be non-null because its context supplies the display metrics.
        mSoftKeyBoardThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                MIN_SOFT_KEYBOARD_THRESHOLD, titleBar.getContext().getResources()
                        .getDisplayMetrics());
    }

    /**
     * 根据软盘弹出或收起的状态调整滚动位置
     */
    public final void adjustScrollForSoftKeyBoard() {
        // Nothing is adjusted unless the main pop view exists, an editor manager has been set, and
        // the current mode's category is EDIT.
        View mainPopView = PopViewHolder.getInstance().mainPopView;
        if (mainPopView == null || mEditorManager == null
                || !mEditorManager.getModeController().getMode().getCategory().equals(ModeCategory.EDIT)) {
            return;
        }

        // A negative threshold turns the whole adjustment off.
        if (mSoftKeyBoardThreshold < 0) {
            return;
        }

        Rect rect = new Rect();
        // rect receives the part of the window not covered by system UI such as an open keyboard,
        // in screen coordinates.
        mainPopView.getWindowVisibleDisplayFrame(rect);
        // 获取屏幕高度
        int height = ((WindowManager) Presentation.getInstance().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        // With the panel open, the frame's bottom is set to the panel's top edge, so the panel
        // counts as covered space just like a keyboard.
        if (PanelController.getInstance().isShowing()) {
            // 面板显示时,需要用屏幕高度减去面板高度
            rect.bottom = height - PanelController.getInstance().getPanelHeight();
        }

        // rectOffset is the screen height hidden from the window. For example, a 1920 px screen
        // with a visible height of 1100 gives 820. Subtracting a 60 px status bar gives 760, which
        // exceeds a 150 px threshold and becomes keyBoardHeight.
        int rectOffset = height - rect.height();

        int keyBoardHeight = 0;
        // getIdentifier returns 0 when the platform has no such resource, and then no status bar
        // height is subtracted.
        final int statusBarHeight = mainPopView.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (statusBarHeight > 0) {
            rectOffset -= mainPopView.getResources().getDimensionPixelSize(statusBarHeight);
        }

        // An offset at or below the threshold leaves keyBoardHeight at 0 and is treated as the
        // keyboard being hidden.
        if (rectOffset > mSoftKeyBoardThreshold) {
            keyBoardHeight = rectOffset;
        }

        final Selection currentElement = mEditorManager.getSelectionController().getSelection();
        ShapeSelection shapeSelectionInTable = null;
        TextSelection textSelectionInTable = null;

        // A ShapeSelection is used as is. A TextSelection contributes its shape selection when it
        // has one and is kept as a text selection otherwise. Any other selection type leaves both
        // null.
        if (currentElement instanceof ShapeSelection) {
            shapeSelectionInTable = (ShapeSelection) currentElement;
        } else if (currentElement instanceof TextSelection) {
            shapeSelectionInTable = ((TextSelection) currentElement).getShapeSelection();
            if (shapeSelectionInTable == null) {
                textSelectionInTable = (TextSelection) currentElement;
            }
        }

        // 未取得形状选择与文本选择时
        if (shapeSelectionInTable == null && textSelectionInTable == null) {
            // With the panel open, this block does nothing and the method returns without updating
            // state or refreshing.
            if (!PanelController.getInstance().isShowing()) {
                // 软盘的弹出和收回(面板显示时不需要重新调整)
                if (rectOffset > mSoftKeyBoardThreshold) {
                    final int currentKeyBoardHeight = keyBoardHeight;
                    // 有弹出软盘的
                    mEditorManager.getSoftKeyboard().setShowing(true);
                    mSoftKeyBoardHeight = rectOffset;
                    // 面板没显示时通知软盘监听器
                    if (!PanelController.getInstance().isShowing()) {
                        ((SoftKeyboardController) mEditorManager.getSoftKeyboard()).listeners
                                .dispatch(new ListenerList.Notifier<SoftKeyboard.Listener>() {
                                    @Override
                                    public final void call(Object l) {
                                        ((SoftKeyboard.Listener) l).onShow();
                                    }
                                });
                    }
                } else {
                    // onHide is dispatched only when the keyboard was marked as showing, so
                    // repeated hidden layouts do not notify listeners again.
                    if (mEditorManager.getSoftKeyboard().isShowing()) {
                        mEditorManager.getSoftKeyboard().setShowing(false);
                        ((SoftKeyboardController) mEditorManager.getSoftKeyboard()).listeners
                                .dispatch(new ListenerList.Notifier<SoftKeyboard.Listener>() {
                                    @Override
                                    public final void call(Object l) {
                                        ((SoftKeyboard.Listener) l).onHide();
                                    }
                                });
                    }
                    // In page mode, the current page is scrolled back into place once the keyboard
                    // is closed.
                    if (mEditorManager.getModeController().isPageMode()) {
                        int pageIndex = mEditorManager.getPageView()
                                .getCurrentPageIndex();
                        // 软盘收起,重新定位当前页
                        mEditorManager.getPageView().scrollToPage
                                (pageIndex);
                    }
                    // 软盘收起,显示编辑框
                    if (mPopupWindow != null && !mPopupWindow.isShowing()
                            && mEditorManager.getModeController().getMode() == DisplayMode.EDIT) {
                        mPopupWindow.show();
                    }
                    mSoftKeyBoardHeight = 0;
                }

                // 文本类选择时刷新编辑处理器
                if (currentElement instanceof TextSelection
                        || currentElement instanceof InlineSelection
                        || currentElement instanceof GroupSelection) {
                    EditorHandler editorHandler = mEditorManager
                            .getEditorHandler();
                    if (editorHandler != null) {
                        editorHandler.refresh();
                    }
                }
            }
            return;
        }

        // rectInTable is the area to keep visible. It stays null when there is only a plain text
        // selection or when the shape has no rects.
        LayoutRect rectInTable = null;
        if (shapeSelectionInTable != null) {
            final SlideShape shape = shapeSelectionInTable
                    .getShape();
            if (shape != null) {
                // 光标工具运行时取形状的范围,否则取最后一个矩形
                if (((CursorTool) shapeSelectionInTable.getTool(1)).running) {
                    rectInTable = mEditorManager.getSelectionController()
                            .getShapeLocator().getShapeBounds(shape.shapeId);
                } else if (shapeSelectionInTable.getRects(shape).size() > 0) {
                    rectInTable = (LayoutRect) shapeSelectionInTable
                            .getRects(shape).get(
                            shapeSelectionInTable
                                    .getRects(shape).size() - 1);
                }
            }
        }

        // Same show and hide handling as above, except that on hide in page mode the editor
        // handler is refreshed right after scrolling to the page, before listeners receive onHide.
        if (!PanelController.getInstance().isShowing()) {
            if (rectOffset > mSoftKeyBoardThreshold) {
                final int currentKeyBoardHeight = keyBoardHeight;
                mEditorManager.getSoftKeyboard().setShowing(true);
                mSoftKeyBoardHeight = rectOffset;
                if (!PanelController.getInstance().isShowing()) {
                    ((SoftKeyboardController) mEditorManager.getSoftKeyboard()).listeners
                            .dispatch(new ListenerList.Notifier<SoftKeyboard.Listener>() {
                                @Override
                                public final void call(Object l) {
                                    ((SoftKeyboard.Listener) l).onShow();
                                }
                            });
                }
            } else {
                if (mEditorManager.getModeController().isPageMode()) {
                    mEditorManager.getPageView().scrollToPage
                            (mEditorManager.getPageView()
                                    .getCurrentPageIndex());
                    EditorHandler editorHandle = mEditorManager
                            .getEditorHandler();
                    if (editorHandle != null) {
                        editorHandle.refresh();
                    }
                }
                if (mEditorManager.getSoftKeyboard().isShowing()) {
                    mEditorManager.getSoftKeyboard().setShowing(false);
                    ((SoftKeyboardController) mEditorManager.getSoftKeyboard()).listeners
                            .dispatch(new ListenerList.Notifier<SoftKeyboard.Listener>() {
                                @Override
                                public final void call(Object l) {
                                    ((SoftKeyboard.Listener) l).onHide();
                                }
                            });
                }
                if (mPopupWindow != null && !mPopupWindow.isShowing()
                        && mEditorManager.getModeController().getMode() == DisplayMode.EDIT) {
                    mPopupWindow.show();
                }
                mSoftKeyBoardHeight = 0;
            }
        }
        // Without a target rect, shape, text and group selections fall back to their overall
        // bounds, mapped into page view coordinates for the current page.
        if (rectInTable == null) {
            if (currentElement instanceof ShapeSelection
                    || currentElement instanceof TextSelection
                    || currentElement instanceof GroupSelection) {
                LayoutRect selectionBounds = currentElement
                        .getBoundsProvider().getBounds(
                                (LayoutRect) null);

                // 获取焦点元素在页面中的位置
                final int pageIndex = mEditorManager.getPageView().getCurrentPageIndex();
                LayoutRect tmpBounds = mEditorManager.getPageView()
                        .getCoordinateMapper().mapRect(pageIndex, selectionBounds, null);

                float bottom = tmpBounds.getBottom();
                // Scrolls down only when the selection's bottom lies below the visible frame
                // height, and by exactly the overlap: a bottom of 1500 with a visible height of
                // 1100 adds 400 to scrollY. The float difference is truncated to int.
                if (bottom > rect.height()) {
                    final int scrollY = (int) (bottom
                            - (rect.height()));
                    ((SoftKeyboardController) mEditorManager.getSoftKeyboard()).mSoftKeyBoardHeight =
                            keyBoardHeight;

                    // The keyboard height is stored on the controller before the page view
                    // scrolls, and the editor handler is refreshed afterwards.
                    mEditorManager.getPageView().setScrollY(
                            scrollY + mEditorManager.getPageView().getScrollY());

                    EditorHandler editorHandle = mEditorManager
                            .getEditorHandler();
                    if (editorHandle != null) {
                        editorHandle.refresh();
                    }
                }
            }
        } else {
            // 获取元素在页面中的位置
            final int pageIndex = mEditorManager.getPageView().getCurrentPageIndex();
            // 记录调整前文档scrollY的位置
            mBeforeShowSoftKeyBoardViewRectScrollY = mEditorManager
                    .getPageView().getScrollY();
            // Top and bottom are read once from this mapped rect, before either scroll below
            // changes the page view.
            LayoutRect rectInPageView = mEditorManager.getPageView()
                    .getCoordinateMapper().mapRect(pageIndex, rectInTable, null);

            int bottom = rectInPageView.getBottom();
            int top = rectInPageView.getTop();
            if (bottom > rect.height()) {
                int scrollY = bottom - (rect.height());
                ((SoftKeyboardController) mEditorManager.getSoftKeyboard()).mSoftKeyBoardHeight = keyBoardHeight;
                mEditorManager.getPageView().setScrollY(
                        scrollY + mEditorManager.getPageView().getScrollY());

                EditorHandler editorHandle = mEditorManager
                        .getEditorHandler();
                if (editorHandle != null) {
                    editorHandle.refresh();

                }
            }
            // 元素顶部被标题栏遮挡时向上滚动
            if (mTitleBar != null) {
                int titleBarBottom = mTitleBar.getBottom();
                // A top above the title bar's bottom gives a negative scrollY, which moves the
                // content down into view; for example, top 80 with the title bar ending at 140
                // subtracts 60. Because top was measured before the first scroll, the two shifts
                // add together when both conditions hold.
                if (top < titleBarBottom) {
                    int scrollY = top - titleBarBottom;
                    ((SoftKeyboardController) mEditorManager.getSoftKeyboard()).mSoftKeyBoardHeight = keyBoardHeight;
                    mEditorManager.getPageView().setScrollY(
                            scrollY + mEditorManager.getPageView().getScrollY());

                    EditorHandler editorHandle = mEditorManager
                            .getEditorHandler();
                    if (editorHandle != null) {
                        editorHandle.refresh();
                    }
                }
            }
        }
    }

    /**
     * 设置本类关联的编辑器管理器对象
     * 
     * @param editorManager 编辑器管理器
     */
    public final void setEditorManager(EditorController editorManager) {
        // Until this is called, adjustScrollForSoftKeyBoard returns at its first check.
        this.mEditorManager = editorManager;
    }
}
