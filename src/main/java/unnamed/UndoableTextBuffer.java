/*
 * Adds undo recording to the piece buffer: while the UndoManager's state is 1, each insert is
 * stored as an InsertAction and each delete as a DeleteAction holding the segments that
 * removeRange reported. Actions replay through notifyInsert and notifyDelete, so a replay is
 * recorded again only if the state is 1 at that moment.
 */
package unnamed;

import java.util.ArrayList;

public class UndoableTextBuffer extends PieceTextBuffer {
    UndoManager listener;

    public final void setListener(UndoManager listener) {
        this.listener = listener;
    }

    @Override
    protected void onInsert(int start, int offset, int count) {
        super.onInsert(start, offset, count);

        if (listener != null && listener.state == 1) {
            listener.addAction(new InsertAction(start, offset, count));
        }
    }

    @Override
    protected void onDelete(int start, int end) {
        IntervalMap.Segment[] spans = null;
        boolean needCommand = listener != null && listener.state == 1;
        // Segments are collected only when an action will be recorded.
        ArrayList<IntervalMap.Segment> segments = needCommand ? new ArrayList<IntervalMap.Segment>() : null;
        super.removeRange(start, end, segments);
        if (needCommand) {
            spans = new IntervalMap.Segment[segments.size()];
            segments.toArray(spans);
            listener.addAction(new DeleteAction(spans));
        }
    }

    /**
     * Undo deletes the inserted range, and execute maps the same store offset back in; removeRange
     * never touches the store, so that text is still there.
     */
    final class InsertAction extends UndoableCommand {

        int start;
        int offset;
        int count;

        InsertAction(int start, int offset, int length) {
            this.start = start;
            this.offset = offset;
            this.count = length;
        }

        @Override
        public final void undo() {
            notifyDelete(start, start + count);
        }

        @Override
        public final void execute() {
            notifyInsert(start, offset, count);
        }
    }

    final class DeleteAction extends UndoableCommand {

        IntervalMap.Segment[] spans;

        DeleteAction(IntervalMap.Segment[] spans) {
            this.spans = spans;
        }

        @Override
        public final void undo() {
            // Each span's sourceOffset is used as the document position and its targetOffset as
            // the store offset; execute deletes the spans in the reverse order.
            int i = 0;
            for (int count = spans.length; i < count; i++) {
                IntervalMap.Segment span = spans[i];
                notifyInsert(span.sourceOffset, span.targetOffset, span.length);
            }

        }

        @Override
        public final void execute() {
            for (int i = spans.length-1; i >=0; i--) {
                IntervalMap.Segment span = spans[i];
                notifyDelete(span.sourceOffset, span.sourceOffset+span.length);
            }
        }
    }
}
