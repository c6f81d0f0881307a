package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public final class FieldMap extends HashMap {
  private static final long serialVersionUID = 2515031135957635515L;
  
  private HashSet<String> names = new HashSet<>();

  /**
   * Adds a new field to this FieldMap object, or replaces
   * the current value of an existing field.
   *
   * @param key
   *          The key of the field to add/modify.
   *
   * @param value
   *          The new value of the field.
   *
   * @return
   *          Any value that was previously associated with the field, or null if the field
   *          had no previous value.
   */
  public final FieldValue putField(FieldKey key, FieldValue 
      value)
  {
      // Must call super.put rather than put, since put delegates here and the two would recurse
      // until the stack overflows.
      return (FieldValue)
        super.put(key, value);
  }
  
  /**
   * Removes a field from this FieldMap object.
   *
   * @param key
   *          The key of the field to remove.
   *
   * @return
   *          Any value associated with the field, or null if the field had
   *          no associated value.
   */
  public final FieldValue removeField(Object key)
  {
      return (FieldValue)super.remove(key);
  }
  
  /**
   * Gets a shallow copy of this FieldMap object.
   *
   * @return
   *          The new copy.
   */
  @Override
  public final Object clone()
  {
      return super.clone();
  }
  
  /**
   * Works just like <code>putField()</code>,
   * except that the arguments must be <code>FieldKey</code> and
   * <code>FieldValue</code> objects.
   */
  @Override
  public final Object put(Object key, Object value)
  {
      // A key or value of another type fails the cast with ClassCastException before anything is
      // stored; null passes both casts.
      return putField((FieldKey)key, (FieldValue)value);
  }
  
  /**
   * Works just like <code>removeField()</code>.
   */
  @Override
  public final Object remove(Object key)
  {
      // removeField calls super.remove, so this does not loop back on itself.
      return removeField(key);
  }
  
}
