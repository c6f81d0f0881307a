/*
 * Describes a sink that takes an ordered list of named, typed values in one call; each
 * PropertyValue pairs a name with a boxed value and a ValueType tag fixed by whichever constructor
 * built it.
 */
package unnamed;

import java.util.Date;
import java.util.List;

public interface PropertyWriter {
  public static enum ValueType {
    BOOLVAL, INTVAL, DOUBLEVAL, LPWSTRVAL, DATEVAL,
  }

  public static final class PropertyValue {
    public String mName = null;
    public Object value = null;
    public ValueType valueType = null;
    /**
     * No constructor sets text, so it stays null unless a caller assigns it directly.
     */
    public String text = null;

    public PropertyValue(String name, boolean value) {
      mName = name;
      this.value = value;
      valueType = ValueType.BOOLVAL;
    }

    public PropertyValue(String name, int value) {
      mName = name;
      this.value = value;
      valueType = ValueType.INTVAL;
    }

    /**
     * Takes a boxed Double, so a null value is accepted and still tagged DOUBLEVAL.
     */
    public PropertyValue(String name, Double value) {
      mName = name;
      this.value = value;
      valueType = ValueType.DOUBLEVAL;
    }

    public PropertyValue(String name, String value) {
      mName = name;
      this.value = value;
      valueType = ValueType.LPWSTRVAL;
    }

    public PropertyValue(String name, Date value) {
      mName = name;
      this.value = value;
      valueType = ValueType.DATEVAL;
    }
  }

  void writeProperties(List<PropertyValue> propertyValueList);

}
