package unnamed;

/**
 * The table controller's handler of column actions. No action of this build asks for one, so it
 * creates no command (ActionHandler.createAction).
 */
public final class ColumnActionHandler extends ActionHandler
{
}
