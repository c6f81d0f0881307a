/*
 * Header of a picture record: a tag and length passed to the base.
 */
package unnamed;

public final class PictureRecordHeader extends RecordHeaderBase {
   public PictureRecordHeader(short tag, int length) {
      super(tag, length);
   }
}
