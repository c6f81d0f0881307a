/*
 * Command that swaps a target's tracked fields with a stored value array, then notifies the
 * target.
 */
package unnamed;

public final class SwapCommand extends AbstractCommand
{
	Notifiable target;

	Object[] values;
	
	Object extra;
	
	public SwapCommand(Notifiable target, Object[] values, Object extra)
	{
		this.target = target;
		this.values = values;
		this.extra = extra;
	}
	
	public final Notifiable getTarget()
	{
		return this.target;
	}

	public final Object[] getValues()
	{
		return this.values;
	}
	
	@Override
	public final void undo()
	{
		// Undoing is the same as executing.
		this.execute();
	}

	@Override
	public final void execute()
	{
		try
		{
			// Each swap leaves the previous values in the array, so execute and undo alternate the
			// state.
			FieldReflection.swapFields(this.target, this.values);
			this.target.notifyChanged();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
