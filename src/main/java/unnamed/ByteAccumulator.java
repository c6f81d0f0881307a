/*
 * Collects appended bytes in an array that grows to at least double its size when full; buffer()
 * exposes that array, of which only the first length() bytes are filled.
 */
package unnamed;

public final class ByteAccumulator {
  private byte[] buffer;
  private int len;

  public ByteAccumulator(int capacity) {
    super();
    if(capacity < 0) {
      throw new IllegalArgumentException("Buffer capacity may not be negative");
    }

    this.buffer = new byte[capacity];
  }

  public final void append(byte[] data, int offset, int length) {
    // Null data is ignored; a length outside 0..data.length throws IndexOutOfBoundsException.
    if(data != null) {
      // The offset argument is not used; bytes are always copied from index 0.
      if(length >= 0 && length <= data.length) {
        if(length != 0) {
          int newLength = this.len + length;
          if(newLength > this.buffer.length) {
            // Example: a buffer of capacity 4 holding 3 bytes, appended with 6 more, gives
            // newLength 9 and max(8, 9) = 9; a capacity of 0 grows to exactly the needed size.
            byte[] newBuffer = new byte[Math.max(this.buffer.length << 1, newLength)];
            System.arraycopy(this.buffer, 0, newBuffer, 0, this.len);
            this.buffer = newBuffer;
          }

          System.arraycopy(data, 0, this.buffer, this.len, length);
          this.len = newLength;
        }

        return;
      }

      throw new IndexOutOfBoundsException();
    }
  }

  public final byte[] buffer() {
    return this.buffer;
  }

  public final int length() {
    return this.len;
  }
}
