/*
 * Constructing it performs an undo at once; being non-recordable, history never stores it.
 */
package unnamed;

/**
 * 执行undo操作.
 */
public final class SlideUndoCommand extends SlideCommand {

	public SlideUndoCommand(CommandHandler ctx) {
		super(ctx);
		ctx.getApp().getActionManager()
                .undo();
    }

	@Override
	public boolean isRecordable() {
		return false;
	}
}
