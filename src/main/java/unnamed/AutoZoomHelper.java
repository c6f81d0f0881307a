/*
 * Adjusts the document zoom so that text at the caret appears at a target size while the soft
 * keyboard is up on a tablet, and animates back to a remembered zoom when auto-zoom is off.
 * canAutoZoom gates tryAutoZoom, which goes through refreshZoom into updateZoomAndScroll, and the
 * animation itself is handed to the editor's PinchZoomHandler. savedScale is shared between calls:
 * a zoom with clamp false stores the zoom from before the change, and a later call with
 * autoZoomEnabled false animates back to it.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

import java.util.concurrent.locks.Lock;

/**
 * 键盘自动缩放助手
 * <p>
 * 当软键盘弹出且光标位于正文区域时，自动调整文档缩放级别以适应当前字体大小。
 * </p>
 */
public final class AutoZoomHelper implements ValueChangeListener {

    public TextEditor editor;
    public boolean autoZoomEnabled;
    /** 当前屏幕密度 */
    float density;
    /** 目标字号，用于计算自动缩放后的文档缩放比例 */
    float zoomLevel;
    /** 当前是否处于可用状态 */
    boolean active;

    boolean hasFocus;
    int pendingCount;
    public boolean inhibited;

    /**
     * Zoom recorded before an auto-zoom; 0 means nothing has been recorded, which turns the
     * restore path into a no-op.
     */
    float savedScale;

    public AutoZoomHelper(TextEditor textEditor) {
        this.editor = textEditor;
        density = textEditor.getResources().getDisplayMetrics().density;
        hasFocus = textEditor.hasWindowFocus();
    }

    /**
     * 按目标字号更新缩放比例
     *
     * @param offsetX 缩放中心的横坐标
     * @param offsetY 缩放中心的纵坐标
     * @param skipReset 为 true 时直接使用传入的坐标，否则以光标位置为缩放中心
     * @param clamp 为 false 时记录当前缩放比例，以便之后恢复
     */
    public void updateZoomAndScroll(float offsetX, float offsetY, boolean skipReset, boolean clamp) {
        if (!active) {
            return;
        }

        float x = offsetX;
        float y = offsetY;

        // 以光标位置作为缩放和滚动的基准点
        if (!skipReset) {
            CaretBounds caret = editor.getActiveWriter().getCaretRect();
            if (caret == null) {
                return;
            }
            // Converts the caret position to view coordinates by removing the document scroll, and
            // uses the vertical middle of the caret line as the pivot.
            x = caret.getX() - editor.getDocScrollX();
            y = caret.getY() + caret.getHeight() / 2.0f - editor.getDocScrollY();
        }

        if (!autoZoomEnabled) {
            // With auto-zoom off, animates back to the recorded zoom only if one exists and it
            // differs from the current zoom by at least 0.0001.
            float scale = 0f == savedScale ? 0 : Math.abs(editor.getPinchZoomHandler().getScale() - savedScale);
            boolean unchanged = scale < 1.0E-4f;
            if (!unchanged) {
                editor.getPinchZoomHandler().animateScale(savedScale, x, y);
            }
            return;
        }

        // 获取光标处文字大小，转换为像素值
        float caretFontSize;
        // The font size is read under the document lock, and the unlock sits in finally so an
        // exception while reading cannot leave the document locked.
        Lock docLock = this.editor.getSelection().getDocument().lockDocument();
        try {
            ParagraphSession paraSession = this.editor.getSelection();
            caretFontSize = DensityScale.toLargeScaleAlt2(paraSession.getFontSizeAt(paraSession.getStart())) * this.editor.getPinchZoomHandler().getScale();
        } finally {
            docLock.unlock();
        }

        // 查询目标字号
        Float[] result = {0.0f};
        CommandDispatcher.dispatch(196617, null, result);
        zoomLevel = result[0];

        // 计算文字大小变化比例，并叠加到当前缩放比例上
        float fontDelta = zoomLevel / (caretFontSize / density);

        float targetScale = this.editor.getPinchZoomHandler().getScale() * fontDelta;

        // 获取当前实际缩放比例（动画中使用目标缩放比例，否则使用实时缩放比例）
        float currentScale = this.editor.getPinchZoomHandler().getScale();
        PinchZoomHandler zoomHandler = this.editor.getPinchZoomHandler();

        // While a zoom animation is still running, compares against its destination rather than
        // the intermediate zoom, so repeated calls do not restart the same animation.
        if ((zoomHandler.scroller == null || zoomHandler.scroller.isFinished()) ? false : true) {
            currentScale = this.editor.getPinchZoomHandler().targetScale;
        }

        // Differences of 0.1 or less are ignored, which avoids tiny zoom jumps.
        boolean scaleUnchanged = Math.abs(targetScale - currentScale) <= 0.1f;
        if (scaleUnchanged) {
            return;
        }

        boolean isExclusive = !clamp;
        if (isExclusive) {
            savedScale = currentScale;
        }

        this.editor.getPinchZoomHandler().animateScale(targetScale, x, y);
    }

    /**
     * 检查当前条件是否满足自动缩放的触发条件：
     * 软键盘已弹出、光标在正文区域、文档可编辑且可写、获得焦点等。
     *
     * @return 满足所有条件时返回 true，否则返回 false
     */
    public final boolean canAutoZoom() {
        if (inhibited || !hasFocus) {
            return false;
        }

        // Only tablets qualify; on any other device the method returns false here.
        boolean isPinad = DeviceUtil.isPad();

        if(!isPinad){
            return false;
        }

        boolean notNeedInsertMode = this.editor.isReadMode();
        boolean isNotWritable = !this.editor.getDocument().isEditable();

        if(notNeedInsertMode || isNotWritable){
            return false;
        }

        boolean keyboardActive = KeyboardUtils.isKeyboardActive(this.editor);

        // The last requirement is that the keyboard is shown and the edit position is not inside a
        // header or footer.
        return keyboardActive && !this.editor.getEditState().inHeaderFooter;
    }

    /**
     * 必要时进行文档自动缩放
     */
    public final void tryAutoZoom() {
        if (canAutoZoom()) {
            refreshZoom(true);
        }
    }

    /**
     * Always pivots on the caret, so the 0, 0 passed here are replaced inside updateZoomAndScroll.
     */
    void refreshZoom(boolean clamp) {
        updateZoomAndScroll(0.0f, 0.0f, false, clamp);
    }
}
