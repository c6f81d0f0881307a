package unnamed;

/**
 * The table controller's handler of cell actions. No action of this build asks for one, so it
 * creates no command (ActionHandler.createAction).
 */
public final class CellActionHandler extends ActionHandler
{
}
