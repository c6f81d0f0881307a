/*
 * Adds nothing to SlideCommand beyond passing the handler on.
 */
package unnamed;

public class BaseShapeCommand extends SlideCommand {
	
	public BaseShapeCommand(CommandHandler context) {
		super(context);
    }
}
