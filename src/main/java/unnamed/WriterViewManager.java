package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.view.WriterPhoneLayoutView;
import cn.norvavio.moffice.writer.view.editor.TextEditor;
import cn.norvavio.moffice_eng.R;

/**
 * The views of the writer's screen as its panels drive them: a screen capture takes the part of
 * the document that the editor shows, in content pixels, until it is cancelled.
 */
public final class WriterViewManager implements ToolbarHost {
    /** A panel item's action held back until the panel closes, so that it acts on the document. */
    public static final class ActionQueue {
        private Runnable pendingAction;

        public void setPendingAction(Runnable action) {
            pendingAction = action;
        }

        /** Runs the held action once, if any. */
        public void runPendingAction() {
            Runnable action = pendingAction;
            pendingAction = null;
            if (action != null) {
                action.run();
            }
        }
    }

    private final Writer writer;
    private final ActionQueue actionQueue = new ActionQueue();
    private Rect captureRect;

    public WriterViewManager(Writer writer) {
        this.writer = writer;
    }

    /** Starts a capture of what the editor shows now. */
    public final void onShareReset() {
        TextEditor editor = writer.getTextEditor();
        captureRect = new Rect(editor.getScrollX(), editor.getScrollY(), editor.getScrollX() + editor.getWidth(),
                editor.getScrollY() + editor.getHeight());
    }

    public final boolean isCapturing() {
        return captureRect != null;
    }

    public final Rect getCaptureRect() {
        return captureRect;
    }

    public final void cancelCapture() {
        captureRect = null;
    }

    public final ActionQueue getActionQueue() {
        return actionQueue;
    }

    /** The editor's touch input, which a tapped panel item suspends. */
    public final TextEditor.InputHandler getInputHandler() {
        return writer.getTextEditor().getInputHandler();
    }

    @Override
    public final WriterPhoneLayoutView getLayoutView() {
        return (WriterPhoneLayoutView) writer.findViewById(R.id.writer_phone_layout);
    }
}
