/*
 * Keeps a document as a piece table: this class only adds text to textStore, and pieces maps
 * document ranges onto ranges of that store. startTree orders pieces by document offset and
 * endTree by store offset, and each node links to its sibling in the other tree. Every edit passes
 * through the overridable onInsert and onDelete, where UndoableTextBuffer records undo actions,
 * and reads follow the pieces to copy text out of the store. Tree updates and reads run
 * synchronized on the buffer.
 */
package unnamed;

import java.util.ArrayList;

public class PieceTextBuffer implements CharSeq {
    PieceTree pieces;
    TextBuffer textStore;
    /**
     * Document length in chars, kept in step by insertSpan and removeRange.
     */
    int mLength;

    public PieceTextBuffer() {
        mLength = 0;
        pieces = new PieceTree();
        textStore = new ChunkedTextBuffer();
    }

    /**
     * Zero-length spans are ignored. updateRange runs only when inserting before the end, since an
     * append has no pieces after it; then a piece mapping length chars from sourceOffset is added.
     */
    private synchronized void insertSpan(int targetOffset, int sourceOffset, int length) {
        if (length != 0) {
            if (targetOffset < mLength) {
                pieces.updateRange(targetOffset, length);
            }

            pieces.insertRange(targetOffset, sourceOffset, length);
            mLength += length;
        }
    }

    @Override
    public final synchronized void getChars(int start, int end, char[] dest, int destOffset) {

        IntervalMap.IntervalTree startTree = pieces.startTree;
        IntervalMap.IntervalTree endTree = pieces.endTree;

        BaseNode piece = (BaseNode) startTree.findNodeAt(start);
        int charOffset;
        // If start falls exactly on a piece, reading begins at its first char; otherwise the
        // previous piece holds start. Example: pieces at 0 (length 5) and 5 (length 3) with start
        // 7 give the second piece and charOffset 7 - 5 = 2.
        if (piece != startTree.header && startTree.offsetOf(piece) == start) {
            charOffset = 0;
        } else {
            piece = (BaseNode) piece.previousNode();
            charOffset = start - startTree.offsetOf(piece);
        }

        int copied = 0;
        while (start < end) {
            // Each step copies the rest of the current piece or the rest of the request, whichever
            // is shorter; the store position is the sibling's endTree offset plus the offset
            // inside the piece.
            int length = Math.min(piece.getLength() - charOffset, end - start);
            int sourceStart = charOffset + endTree.offsetOf(piece.sibling);
            textStore.getChars(sourceStart, sourceStart + length, dest, copied + destOffset);

            piece = (BaseNode) piece.nextNode();
            startTree.offsetOf(piece);
            charOffset = 0;
            start += length;
            copied += length;
        }
    }

    public final void setTextStore(TextBuffer textStore) {
        this.textStore = textStore;
    }

    @Override
    public final void append(char c) {
        // indexOf supplies the store offset for c, and one char mapped there is appended at the
        // document end.
        int sourceOffset = textStore.indexOf(c);
        onInsert(mLength, sourceOffset, 1);
    }

    @Override
    public final void append(String str, int start, int length) {
        int sourceOffset = textStore.insert(str, start, length);
        onInsert(mLength, sourceOffset, length);
    }

    @Override
    public final void append(char[] chars, int start, int count) {
        int sourceOffset = textStore.insert(chars, start, count);
        onInsert(mLength, sourceOffset, count);
    }

    @Override
    public final void delete(int start, int end) {
        onDelete(start, end);
    }

    @Override
    public final void insert(int start, String str, int strStart, int strEnd) {
        int sourceOffset = textStore.insert(str, strStart, strEnd - strStart);
        onInsert(start, sourceOffset, strEnd - strStart);
    }

    @Override
    public final void insertChars(int dstStart, char[] src, int srcStart, int srcEnd) {
        int sourceOffset = textStore.insert(src, srcStart, srcEnd - srcStart);
        onInsert(dstStart, sourceOffset, srcEnd - srcStart);
    }

    /**
     * Subclasses override this and onDelete to observe edits; count is in chars.
     */
    protected void onInsert(int start, int sourceOffset, int count) {
        insertSpan(start, sourceOffset, count);
    }

    protected void onDelete(int start, int end) {
        removeRange(start, end, null);
    }

    @Override
    public final void setCharAt(int index, char c) {
        // Done as a delete then an insert, so an undo listener records two actions.
        int sourceOffset = textStore.indexOf(c);
        onDelete(index, index + 1);
        onInsert(index, sourceOffset, 1);
    }

    @Override
    public final int length() {
        return mLength;
    }

    /**
     * Returns the textStore offset that document index maps to through startTree, which charAt
     * then reads; codePointBefore maps through endTree instead.
     */
    @Override
    public final synchronized int codePointAt(int index) {
        return IntervalMap.mapOffset(pieces.startTree, index, -1);
    }

    @Override
    public final synchronized int codePointBefore(int index) {
        return IntervalMap.mapOffset(pieces.endTree, index, -1);
    }

    @Override
    public final synchronized char charAt(int index) {
        return textStore.charAt(codePointAt(index));
    }

    @Override
    public String toString() {
        char[] buffer = new char[mLength];
        getChars(0, mLength, buffer, 0);
        return new String(buffer);
    }

    /**
     * Removed segments are added to segments when it is non-null. Then the piece now at start is
     * shifted back by length and merged with its predecessor when the two touch in both trees;
     * start >= end changes nothing.
     */
    protected final synchronized void removeRange(int start, int end, ArrayList<IntervalMap.Segment> segments) {
        if (start < end) {
            int length = end - start;
            pieces.removeRange(start, length, segments);

            IntervalMap.IntervalTree tree = pieces.startTree;
            BaseNode current = (BaseNode) tree.findNodeAt(start);

            tree.shiftNode(current, -length);

            if (current != tree.header) {
                BaseNode previous = (BaseNode) current.previousNode();

                if (previous != tree.header) {
                    BaseNode other = current.sibling;
                    BaseNode otherPrevious = (BaseNode) other.previousNode();

                    // The first test needs previous's sibling to sit just before current's sibling
                    // in endTree and previous to end where current starts in startTree; the second
                    // needs the same end-to-start contact in endTree. Example: pieces [0,3) from
                    // store 10 and [3,5) from store 13 merge into one piece of length 5 from store
                    // 10.
                    boolean isContiguousInStore = (previous.sibling == otherPrevious)
                            && ((tree.offsetOf(previous) + previous.getLength()) == tree.offsetOf(current));

                    if (isContiguousInStore) {
                        int previousStart = tree.mirror.offsetOf(otherPrevious);
                        int currentStart = tree.mirror.offsetOf(other);

                        boolean isContiguousInDocument = (previousStart + otherPrevious.getLength()) == currentStart;

                        if (isContiguousInDocument) {
                            previous.setLength(previous.getLength() + current.getLength());
                            tree.remove(current);
                            tree.mirror.remove(other);
                        }
                    }
                }
            }

            mLength -= length;
        }
    }

    @Override
    public final TextBuffer getWriter() {
        return textStore;
    }

    @Override
    public final synchronized TextCursor getReader() {
        // The reader starts at startTree's header, and getSegment at the node found for index;
        // both are PieceTree.Node2 cursors.
        return (PieceTree.Node2) pieces.startTree.header;
    }

    @Override
    public final synchronized TextCursor getSegment(int index) {
        return (PieceTree.Node2) pieces.startTree.findNode(index, null);
    }

    /**
     * Undo actions replay edits through these, so replays also pass through onInsert and onDelete.
     */
    protected final void notifyInsert(int start, int sourceOffset, int count) {
        onInsert(start, sourceOffset, count);
    }

    protected final void notifyDelete(int start, int end) {
        onDelete(start, end);
    }
}
