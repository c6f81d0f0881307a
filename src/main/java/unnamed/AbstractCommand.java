package unnamed;

/**
 * Adds nothing to UndoableCommand; composite and swap commands extend it.
 */
public abstract class AbstractCommand extends UndoableCommand
{
}
