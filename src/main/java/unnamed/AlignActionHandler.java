package unnamed;

/**
 * The text tool's handler of alignment actions. No action of this build asks for one, so it
 * creates no command (TextActionHandler.createAction).
 */
public final class AlignActionHandler extends TextActionHandler
{
}
