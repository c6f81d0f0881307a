/*
 * Notifiable whose change notification does nothing; OwnedNode builds on it.
 */
package unnamed;

public class ChangeNotifier2 implements Notifiable, Cloneable
{
	@Override
	public void notifyChanged()
	{
	}
}
