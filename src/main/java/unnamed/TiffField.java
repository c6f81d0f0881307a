/*
 * Holds one directory entry parsed by IfdReader: the tag, the type code, the value count and the
 * typed array for that code. getIntValue and getLongValue fetch one element, reading types 1, 7
 * and 3 as unsigned and sign-extending 6 and 8; codes they do not handle throw ClassCastException.
 */
package unnamed;

public final class TiffField {
  int tag;
  int type;
  /**
   * For type 2 this is the number of strings, not bytes.
   */
  int count;
  Object data;

  TiffField() {
  }

  public TiffField(int tag, int type, int count, Object data) {
    this.tag = tag;
    this.type = type;
    this.count = count;
    this.data = data;
  }

  public final char[] getChars() {
    return (char[]) data;
  }

  /**
   * Unlike getLongValue, this rejects type 4; a byte 0xFF gives 255 under type 1 but -1 under type
   * 6.
   */
  public final int getIntValue(int index) {
    switch (type) {
      case 1:
      case 7:
        return ((byte[]) data)[index] & 255;
      case 2:
      case 4:
      case 5:
      default:
        throw new ClassCastException();
      case 3:
        return ((char[]) data)[index] & '\uffff';
      case 6:
        return ((byte[]) data)[index];
      case 8:
        return ((short[]) data)[index];
      case 9:
        return ((int[]) data)[index];
    }
  }

  public final long getLongValue(int index) {
    switch (type) {
      case 1:
      case 7:
        return ((byte[]) data)[index] & 255;
      case 2:
      case 5:
      default:
        throw new ClassCastException();
      case 3:
        return ((char[]) data)[index] & '\uffff';
      case 4:
        return ((long[]) data)[index];
      case 6:
        return ((byte[]) data)[index];
      case 8:
        return ((short[]) data)[index];
      case 9:
        return ((int[]) data)[index];
    }
  }

  public final long[] getLongArray() {
    return (long[]) data;
  }
}
