/*
 * Sends commands and command events to the editor and runs hit tests at a point in the document.
 * Both posting paths mark the editor as editing and interacting before they deliver anything. The
 * hit-test helpers all end in hitTest, converting screen coordinates to document coordinates and
 * filling in defaults along the way.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * 命令触发助手
 * <p>
 * 封装了常见命令的触发模式，提供便捷方法发送命令到编辑器，
 * 以及命中检测的辅助方法。
 * </p>
 */
public final class EditorCommandHelper {

    /** 编辑器引用 */
    public TextEditor editor;

    /**
     * 构造函数
     *
     * @param textEditor 编辑器引用
     */
    public EditorCommandHelper(TextEditor textEditor) {
        this.editor = textEditor;
    }

    public final void postTypeCommand(Story element, int flags) {
        int type = element.getType();
        postCommand(type, flags);
    }

    /**
     * Runs the command at once through the command center, whereas postEvent hands it to the event
     * hub as a message.
     */
    public final void requestEdit(int command) {
        editor.getEditState().setEditing(true);
        editor.getInputState().setInteracting(true);
        editor.getCommandCenter().execute(command);
    }

    public final void postEvent(CommandEvent event) {
        editor.getEditState().setEditing(true);
        editor.getInputState().setInteracting(true);
        // The flags are set before the message is sent, so its handler sees the editor already in
        // the editing state.
        editor.getEventHub().sendMessage(21, 0, 0, event);
    }

    // 命中检测

    public final HitResult hitTestAt(float x, float y) {
        return hitTestBasic(x, y, editor.getSelection().isInclusive());
    }

    public final HitResult hitTestScreen(float x, float y) {
        // Adds the document scroll to turn view coordinates into document coordinates; for example
        // view x 10 with scroll 300 is tested at x 310.
        return hitTestAt(x + editor.getDocScrollX(), y + editor.getDocScrollY());
    }

    public final HitResult hitTestBasic(float x, float y, boolean inclusive) {
        return hitTest(x, y, inclusive, false);
    }

    // helpers

    public final void postCommand(int command, int flag) {
        CommandEvent event = new CommandEvent(command, flag);
        postEvent(event);
    }

    /**
     * 在给定坐标处进行命中检测。
     */
    public final HitResult hitTest(float x, float y, boolean includeHidden, boolean earlyExit) {
        // Negative x is clamped to 0 before truncation to int, so points left of the content are
        // tested at x 0.
        float clampedX = Math.max(0.0f, x);
        // Caret-based hit testing is turned on only while tool 2 is active.
        boolean useCaret = editor.getToolManager().isActive(2);
        HitOptions dc = HitOptions.obtain();
        dc.useCaret = useCaret;
        dc.strict = includeHidden;
        dc.skipFirst = earlyExit;
        return editor.getActiveWriter().hitTest((int) clampedX, (int) y, dc);
    }

    public final void postTypeCommandEx(Story element, int flags, boolean preferDelayed) {
        int type = element.getType();
        CommandEvent event = new CommandEvent(type, flags, preferDelayed);
        postEvent(event);
    }
}
