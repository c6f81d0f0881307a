/*
 * A mutable holder for a single float that stays zero until setAmount changes it.
 */
package unnamed;

public final class Amount
{
	private float amount;

	public Amount()
	{
		super();
	}

	public final float getAmount()
	{
		return amount;
	}

	public final void setAmount(float amount)
	{
		this.amount = amount;
	}
}
