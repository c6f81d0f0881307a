package unnamed;

/**
 * The text tool's handler of font face actions. No action of this build asks for one, so it
 * creates no command (TextActionHandler.createAction).
 */
public final class FontFaceActionHandler extends TextActionHandler
{
}
