/*
 * Constructing it performs a redo at once; it is never recorded for undo.
 */
package unnamed;

/**
 * 执行redo操作.
 */
public final class SlideRedoCommand extends SlideCommand {

	public SlideRedoCommand(CommandHandler obj) {
		super(obj);
		obj.getApp().getActionManager()
				.redo();
	}

	@Override
	public boolean isRecordable() {
		return false;
	}
}
