package unnamed;

/**
 * The header of a binary record: its tag and the length of the data that follows it.
 */
public abstract class RecordHeaderBase {
   protected final short tag;
   protected final int length;

   protected RecordHeaderBase(short tag, int length) {
      this.tag = tag;
      this.length = length;
   }

   public final short getTag() {
      return tag;
   }

   public final int getLength() {
      return length;
   }
}
