/*
 * Node tied to an UndoManager owner. Setting the owner spreads it through tracked child nodes,
 * attachToOwner registers the node with it, and dispose detaches it.
 */
package unnamed;

import java.lang.reflect.Field;

public class OwnedNode extends ChangeNotifier2
{
	protected UndoManager owner;
	
	public OwnedNode()
	{
		
	}
	
	public OwnedNode(UndoManager owner)
	{
		this.owner = owner;
	}

	/**
	 * Returns the position of the first tracked field whose declared type is exactly fieldType,
	 * which matches the snapshot array order, or -1 if there is none.
	 */
	public static int indexOfFieldOfType(Class<?> classType, Class<?> fieldType)
	{
		int result = -1;
		Field[] fields = FieldReflection.getAnnotatedFields(classType);
		for (int i = 0; i < fields.length; ++i)
		{
			if (fields[i].getType() == fieldType)
			{
				result = i;
				break;
			}
		}
		
		return result;
	}
	
	public void setOwner(UndoManager owner)
	{
		this.setOwner(owner, true);
	}
	
	public void setOwner(UndoManager owner, boolean recurse)
	{
		// Stopping when the owner is unchanged ends recursion through shared or cyclic child
		// references.
		if (this.owner != owner)
		{
			this.owner = owner;
			if (recurse)
			{
				Field[] fields = FieldReflection.getAnnotatedFields(this.getClass());
				for (Field field : fields)
				{
					try
					{
						field.setAccessible(true);
						Object value = field.get(this);
						if (value != null && value instanceof OwnedNode)
						{
							OwnedNode ownedChild = (OwnedNode) value;
							ownedChild.setOwner(owner);
						}
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
		
	public final UndoManager getOwner()
	{
		return this.owner;
	}
	
	public final void attachToOwner()
	{
		if (this.owner != null)
		{
			this.owner.recordObject(this);
		}
	}
	
	public void dispose()
	{
		if (this.owner != null)
		{
			// Clears the owner's current object before dropping the link.
			this.owner.currentObject = null;
			this.owner = null;
		}
	}
}
