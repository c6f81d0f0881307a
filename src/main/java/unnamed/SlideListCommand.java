/*
 * Common base type for the slide-list commands; it only hands the command handler to SlideCommand.
 */
package unnamed;

public class SlideListCommand extends SlideCommand
{
	public SlideListCommand(CommandHandler commandHandler)
	{
		super(commandHandler);
	}
}
