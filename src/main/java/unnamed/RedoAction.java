package unnamed;

/**
 * The toolbar's redo button: ImageActionHandler answers it with a SlideRedoCommand.
 */
public final class RedoAction extends ListLevelAction {
}
