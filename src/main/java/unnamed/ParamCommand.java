/*
 * Command that can also be handed a value to apply.
 */
package unnamed;

public abstract class ParamCommand extends AbstractCommand
{
	public abstract void apply(Object value);
}
