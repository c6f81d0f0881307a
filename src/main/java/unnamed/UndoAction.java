package unnamed;

/**
 * The toolbar's undo button: ConnectorActionHandler answers it with a SlideUndoCommand.
 */
public final class UndoAction extends ListLevelAction {
}
