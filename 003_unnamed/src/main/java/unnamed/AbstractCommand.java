package unnamed;

/**
 * Adds nothing to Command2; composite and swap commands extend it.
 */
public abstract class AbstractCommand extends Command2
{
}
