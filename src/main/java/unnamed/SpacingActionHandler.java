package unnamed;

/**
 * The text tool's handler of line spacing actions. ParagraphActionHandler turns the line spacing
 * menu's SpacingAction into its command, so this one creates none (TextActionHandler.createAction).
 */
public final class SpacingActionHandler extends TextActionHandler
{
}
