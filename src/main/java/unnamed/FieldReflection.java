/*
 * Snapshots and swaps the @Tracked fields of an object for undo commands. getAnnotatedFields fixes
 * a cached field order for each class, and snapshotFields and swapFields index their value arrays
 * by that order, so an array fits only objects of the same class.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

final class FieldReflection
{
	private static Class<?>[] noParameterTypes = new Class[0];
	
	private static HashMap<Class<?>, Field[]> fieldCache = new HashMap<Class<?>, Field[]>();
	
	private static Method cloneMethod;

	static
	{
		try
		{
			// Object.clone is protected, so it is made accessible in order to call it
			// reflectively.
			cloneMethod = Object.class.getDeclaredMethod("clone", noParameterTypes);
			cloneMethod.setAccessible(true);
		}
		catch (NoSuchMethodException e)
		{
		}
	}
	
	private static Object cloneValue(Object value)
	{
		try
		{
			// If cloning throws, as it does for a non-Cloneable value, the original reference is
			// returned.
			value = cloneMethod.invoke(value, (Object[]) null);
		}
		catch (Exception e)
		{
		}
		
		return value;
	}
	
	static void swapFields(Notifiable target, Object[] values) throws FieldAccessException
	{
		// Set each field from the array and store its previous value back in the array
		Field[] fields = getAnnotatedFields(target.getClass());
		try
		{
			for (int i = 0; i < fields.length; ++i)
			{
				Object beforeValue = fields[i].get(target);
				Object newValue = values[i];
				fields[i].set(target, newValue);
				// The old value goes back into the array, so a second call restores it.
				values[i] = beforeValue;
			}
		}
		catch(Exception e)
		{
			throw new FieldAccessException();
		}
	}
	
	final static Object[] snapshotFields(Notifiable target)
	{
		Object[] result = null;

		try
		{
			Field[] fields = getAnnotatedFields(target.getClass());
			result = new Object[fields.length];
			for (int i = 0; i < fields.length; ++i)
			{
				Object value = fields[i].get(target);
				switch(fields[i].getAnnotation(Tracked.class).value())
				{
					// A Tracked value of 1 stores a clone, so later changes to the object leave
					// the snapshot alone.
					case 1:
						// Copy the value in order to preserve it
						value = value != null ? cloneValue(value) : null;
						break;
					default:
						break;
				}

				result[i] = value;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any read failure yields null instead of a partial snapshot.
			result = null;
		}

		return result;
	}
	
	final static Field[] getAnnotatedFields(Class<?> type)
	{
		Field[] result = fieldCache.get(type);
		
		if (result == null)
		{
			ArrayList<Field> fields = new ArrayList<Field>();
			Class<?> iterType = type;
			
			// Walks superclasses up to Object, collecting the class's own tracked fields before
			// inherited ones.
			while (iterType != Object.class)
			{
				Field[] iterFields = iterType.getDeclaredFields();
				for (Field field : iterFields)
				{
					if (field.isAnnotationPresent(Tracked.class))
					{
						// Enable access
						field.setAccessible(true);
						fields.add(field);
					}
				}
				
				// Get the next superclass
				iterType = iterType.getSuperclass();
			}
		
			result = new Field[fields.size()];
			fields.toArray(result);
		
			fieldCache.put(type, result);
		}

		return result;
	}
}
