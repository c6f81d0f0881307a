/*
 * Holds at most one delayed request to bring the caret back into view, and runs it when
 * performPending is called. A request expires 2000 ms after it is created. It runs only once
 * markReady has set triggered and its armed flag is also true. When it runs, it either scrolls the
 * view to the caret or, if the task does not prefer caret scrolling, moves a collapsed selection
 * to the top-left of the visible area, so the caret ends up on screen either way.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * 待处理光标滚动管理器
 * <p>
 * 管理异步光标滚动任务的排队与执行，在光标不可见时将其滚动到可视区域。
 * 任务超过2秒未执行则被清理。
 * </p>
 */
public final class PendingCaretScroller {

    /** 编辑器实例引用 */
    public TextEditor editor;

    /** 当前待处理的光标滚动任务 */
    public PendingTask pending;

    /**
     * 待处理任务内部类
     */
    public static class PendingTask {

        /** 任务超时时间戳 */
        long deadline;

        /** 任务是否已触发 */
        public boolean triggered;

        /** 任务是否已就绪（可执行） */
        public boolean armed;

        /** 是否使用光标位置作为滚动基准 */
        boolean useCaretBounds;

        /**
         * 构造函数，初始化超时时间为当前时间加2秒。
         */
        public PendingTask() {
            this.deadline = System.currentTimeMillis() + 2000;
        }

        /**
         * 判断任务是否应该被清除。
         *
         * @return 默认返回true
         */
        public boolean shouldClear() {
            return true;
        }

        /**
         * 初始化任务配置。
         *
         * @param editor 编辑器引用
         * @return 当前任务对象
         */
        public final PendingTask configure(TextEditor editor) {
            // Takes the caret controller's scroll preference at configuration time, so later
            // changes to that preference do not affect this task.
            this.useCaretBounds = editor.getCaretController().prefersCaretScroll();
            return this;
        }
    }

    /**
     * 构造函数
     *
     * @param textEditor 编辑器实例
     */
    public PendingCaretScroller(TextEditor textEditor) {
        this.editor = textEditor;
    }

    /**
     * 登记待处理任务；已有任务时仅在 override 为 true 时替换。
     */
    public final void schedule(PendingTask task, boolean override) {
        // An existing task is kept unless override is true; a null task passed with override
        // clears the slot.
        if (this.pending != null && !override) {
            return;
        }

        this.pending = task;
    }

    /**
     * 将当前任务标记为已触发。
     */
    public final void markReady() {
        if (this.pending != null) {
            this.pending.triggered = true;
        }
    }

    public void performPending() {
        PendingTask task = this.pending;
        // An expired task is dropped without running, even if it is triggered and armed.
        boolean timedOut = System.currentTimeMillis() > task.deadline;
        if (timedOut) {
            this.pending = null;
        } else if (this.pending.triggered && this.pending.armed) {
            // Read into a local before the slot may be cleared below, since pending can be null
            // afterwards.
            boolean useCaretBounds = this.pending.useCaretBounds;
            // A task whose shouldClear returns false stays pending and can run again on a later
            // call until it expires.
            boolean shouldClear = this.pending.shouldClear();
            if (shouldClear) {
                this.pending = null;
            }

            // Nothing happens in read mode or while the edit state is locked.
            if (!this.editor.getViewSettings().isReadMode()) {
                if (!this.editor.getEditState().locked) {
                    boolean scrolled = false;

                    CaretController controller = this.editor.getCaretController();
                    CaretBounds bounds = controller.getCaretBounds(true);

                    if (bounds != null) {
                        controller.pendingFlag = false;

                        CaretLayout layout = controller.editor.getLayoutInfo();
                        // Acts only when the caret rectangle lies outside the visible area for the
                        // current line and column layout.
                        boolean visible = controller.isCaretVisible(bounds, layout.lineIndex, layout.columnIndex);

                        if (!visible) {
                            if (useCaretBounds) {
                                int x = (int) bounds.getX();
                                int y = (int) bounds.getY();
                                int h = (int) bounds.getHeight();

                                controller.scrollToCaret(x, y, h, false, 0);
                            } else {
                                ActiveWriterHolder writer = controller.editor.getActiveWriter();
                                HitOptions options = HitOptions.obtain();
                                options.useCaret = true;
                                options.strict = false;
                                options.keepCaret = true;

                                // Hit-tests a point 2 pixels inside the top-left of the visible
                                // document area, below the top inset, to find the first position
                                // on screen.
                                int screenX = writer.editor.getDocScrollX() + 2;
                                int screenY = writer.editor.getDocScrollY() + writer.editor.getTopInset() + 2;
                                HitResult result = writer.hitTest(screenX, screenY, options);

                                Anchor anchor = null;
                                if (result != null) {
                                    anchor = result.getPayload();
                                }

                                if (anchor != null) {
                                    controller.editor.getSelection().setSelectMode(false);
                                    // Collapses the selection to that position in the active
                                    // layer, which brings the caret into view by moving it rather
                                    // than the view.
                                    controller.editor.getSelection().selectRange(controller.editor.getSelection().getActiveLayer(), anchor.position, anchor.position, false);
                                    scrolled = true;
                                }
                            }
                        }
                    }

                    if (scrolled) {
                        // Only the selection-moving branch sets scrolled, so the refresh does not
                        // follow scrollToCaret.
                        this.editor.getSelection().refresh();
                    }
                }
            }
        }
    }
}
