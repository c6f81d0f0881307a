/*
 * Declares positional setters for six strings, seven ints and four booleans, with no required call
 * order.
 */
package unnamed;

public interface ValueSetter {

  void setFirstString(String value);

  void setSecondString(String value);

  void setThirdString(String value);

  void setFourthString(String value);

  void setFifthString(String value);

  void setSixthString(String value);

  /**
   * The int and flag setters take primitives, so unlike the string setters they cannot be passed
   * null.
   */
  void setFirstInt(int value);

  void setSecondInt(int value);

  void setThirdInt(int value);

  void setFourthInt(int value);

  void setFifthInt(int value);

  void setSixthInt(int value);

  void setSeventhInt(int value);

  void setFirstFlag(boolean value);

  void setSecondFlag(boolean value);

  void setThirdFlag(boolean value);

  void setFourthFlag(boolean value);
}
