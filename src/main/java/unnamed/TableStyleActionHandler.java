package unnamed;

/**
 * The table controller's handler of table style actions. No action of this build asks for one, so it
 * creates no command (ActionHandler.createAction).
 */
public final class TableStyleActionHandler extends ActionHandler
{
}
