/*
 * Base for document edits; it only passes the handler on to SlideCommand.
 */
package unnamed;

/**
 * 修改Pptx基类
 */

public class SlideEditCommand extends SlideCommand {

	public SlideEditCommand(CommandHandler ctx) {
		super(ctx);
	}
}
