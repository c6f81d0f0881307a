/*
 * Receives the outcome of a picture-insert dialog, a cancel or a picked file path, and names the
 * insert target; only the writer background target gets its own request codes in PicInsertDialog.
 */
package unnamed;

public interface PicInsertCallback {
    void onCancel();

    void onPicPicked(String dstFile);

    PicInsertTarget getInsertPicTarget();

    public static enum PicInsertTarget {
        InsertPicDataID_writer,
        InsertPicDataID_writer_background,
        InsertPicDataID_spreadsheet,
        InsertPicDataID_presentation;

        /** The names the writer's picture commands and background panels use. */
        public static final PicInsertTarget WRITER = InsertPicDataID_writer;
        public static final PicInsertTarget BACKGROUND = InsertPicDataID_writer_background;
    }
}
